/*
 * A serializable named node whose children list holds more TreeItems, forming a tree. children
 * stays null until setChildren is called.
 */
package app.storage;

import java.io.Serializable;

public class TreeItem implements Serializable {

	public String name;
	public java.util.List<TreeItem> children;
	public java.util.List<TreeItem> getChildren() {
		return children;
	}
	public String getName() {
		return name;
	}
	public void setChildren(java.util.List<TreeItem> children) {
		this.children = children;
	}
	public void setName(String name) {
		this.name = name;
	}

}
