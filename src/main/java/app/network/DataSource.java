/*
 * A one-method contract for anything that can start fetching its data.
 */
package app.network;

public interface DataSource {
    void getData();
}
