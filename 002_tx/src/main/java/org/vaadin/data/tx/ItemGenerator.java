package org.vaadin.data.tx;

import com.vaadin.data.Item;

import java.io.Serializable;

/**
 * Interface consisting methods for generation of new Items and unique Item Identifiers.
 */
public interface ItemGenerator extends Serializable {
	
	/**
	 * Creates a new item correspondent to the provided itemId
	 * @param itemId identifier of the item to create
	 * @return created item
	 */
	public Item createNewItem(Object itemId);
	
	/**
	 * Creates a new unique identifier for an Item
	 * @return new itemId
	 */
	public Object createNewItemId();

}
