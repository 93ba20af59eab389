package model;

import item.DataModel;

/**
 * An item that holds form data.
 */
public interface ModelProvider {
    DataModel getModel();
}
