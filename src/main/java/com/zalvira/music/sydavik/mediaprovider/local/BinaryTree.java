/*
 * Defines a generic node holding one value with left and right child links.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

public class BinaryTree {

	public static class Node<T> {
		T data;

		Node leftChild = null;

		Node rightChild = null;

		public Node(T data) {
			this.data = data;
		}

	}

}
