/*
 * Wraps a Container and buffers three kinds of change: ids to remove, generated items to add, and
 * copies of wrapped items handed out during a batch. Reads merge these buffers with the wrapped
 * container. commit replays removals, then additions, then edits, and ends the batch, while
 * rollback only discards the buffers. Listeners hear of each start with its batch flag, and of
 * each commit and rollback. Property definitions are not buffered: adding or removing a container
 * property goes straight to the wrapped container.
 */
package org.vaadin.data.tx;

import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A container that wraps another container and keeps additions, removals and edited values aside
 * until {@link #commit()}. Between {@link #startTransaction()} and commit or rollback it shows the
 * wrapped container as it will be after commit. Outside such a batch transaction, addItem and
 * removeItem each run as a transaction of their own.
 */
public class TxContainer implements Container, TxAware {
	private static final long serialVersionUID = 1L;

	private final Container container;
	private final ItemGenerator itemGenerator;
	private final List<TxListener> listeners = new ArrayList<TxListener>();
	/**
	 * Set by startTransaction and cleared by commit or rollback. It decides whether getItem hands
	 * out copies and whether addItem and removeItem commit at once.
	 */
	private boolean batchTx;
	/**
	 * Keeps removal order for commit and ignores a second removal of the same id.
	 */
	private final LinkedHashSet<Object> removedItemIds = new LinkedHashSet<Object>();
	/**
	 * Insertion order decides where new ids appear in getItemIds and in which order commit adds
	 * them.
	 */
	private final LinkedHashMap<Object, Item> addedItems = new LinkedHashMap<Object, Item>();
	/**
	 * Holds every copy getItem handed out, edited or not. Commit replays them all, and setValues
	 * skips values that did not change.
	 */
	private final HashMap<Object, Item> editedItems = new HashMap<Object, Item>();

	/**
	 * @param container the container that commit changes
	 * @param itemGenerator makes the items and item ids that addItem adds
	 */
	public TxContainer(Container container, ItemGenerator itemGenerator) {
		this.container = container;
		this.itemGenerator = itemGenerator;
	}

	public void addListener(TxListener listener) {
		listeners.add(listener);
	}

	public void startTransaction() {
		batchTx = true;
		fireStarted(true);
	}

	/**
	 * Applies to the wrapped container the removals, then the additions, then the edited values.
	 */
	public void commit() {
		// Removals run first so that an id removed and then added again in one batch ends up as
		// the new item. Removing "a" and then calling addItem("a") removes the old "a" and then
		// adds the generated one.
		for (Object itemId : removedItemIds) {
			container.removeItem(itemId);
		}
		for (Map.Entry<Object, Item> added : addedItems.entrySet()) {
			// Only the properties of the generated item are copied, onto the new item of the
			// wrapped container. Each of those properties must exist there.
			setValues(added.getValue(), container.addItem(added.getKey()));
		}
		for (Map.Entry<Object, Item> edited : editedItems.entrySet()) {
			setValues(edited.getValue(), container.getItem(edited.getKey()));
		}
		// The buffers are cleared before listeners are told, so a listener sees the committed
		// state with no batch running.
		clear();
		for (TxListener listener : listeners) {
			listener.transactionCommitted();
		}
	}

	public void rollback() {
		clear();
		for (TxListener listener : listeners) {
			listener.transactionRolledBack();
		}
	}

	/**
	 * In a batch transaction an item of the wrapped container is returned as a copy whose values
	 * are kept aside until commit.
	 */
	public Item getItem(Object itemId) {
		// Added ids are checked before removed ones because an id can be in both after a remove
		// followed by an add.
		if (addedItems.containsKey(itemId)) {
			return addedItems.get(itemId);
		}
		if (removedItemIds.contains(itemId)) {
			return null;
		}
		Item item = container.getItem(itemId);
		// Outside a batch the wrapped item itself is returned, so edits to it take effect at once.
		if (item == null || !batchTx) {
			return item;
		}
		// The same copy is returned on every call in a batch, so edits made through separate calls
		// add up.
		Item copy = editedItems.get(itemId);
		if (copy == null) {
			copy = copyOf(item);
			editedItems.put(itemId, copy);
		}
		return copy;
	}

	public Collection<?> getContainerPropertyIds() {
		return container.getContainerPropertyIds();
	}

	public Collection<?> getItemIds() {
		// Gives the wrapped order without removed ids, followed by the added ids. For wrapped [a,
		// b], removing a and adding c gives [b, c].
		List<Object> itemIds = new ArrayList<Object>(container.getItemIds());
		itemIds.removeAll(removedItemIds);
		itemIds.addAll(addedItems.keySet());
		return itemIds;
	}

	public Property getContainerProperty(Object itemId, Object propertyId) {
		Item item = getItem(itemId);
		return item == null ? null : item.getItemProperty(propertyId);
	}

	public Class<?> getType(Object propertyId) {
		return container.getType(propertyId);
	}

	public int size() {
		return getItemIds().size();
	}

	public boolean containsId(Object itemId) {
		// && binds tighter than ||, so an added id counts even if it is also in the removed set.
		return addedItems.containsKey(itemId) || !removedItemIds.contains(itemId) && container.containsId(itemId);
	}

	/**
	 * Adds the item that the item generator makes for itemId, or returns null when the id is
	 * already there.
	 */
	public Item addItem(Object itemId) {
		if (containsId(itemId)) {
			return null;
		}
		boolean ownTx = !batchTx;
		if (ownTx) {
			fireStarted(false);
		}
		Item item = itemGenerator.createNewItem(itemId);
		addedItems.put(itemId, item);
		if (ownTx) {
			commit();
			// The wrapped container's item is returned, not the generated one, so later edits to
			// it reach the wrapped container.
			return container.getItem(itemId);
		}
		return item;
	}

	/**
	 * Adds an item with an id from the item generator and returns that id.
	 */
	public Object addItem() {
		Object itemId = itemGenerator.createNewItemId();
		return addItem(itemId) == null ? null : itemId;
	}

	public boolean removeItem(Object itemId) {
		if (!containsId(itemId)) {
			return false;
		}
		boolean ownTx = !batchTx;
		if (ownTx) {
			fireStarted(false);
		}
		// Removing an item added in this batch only drops it from the buffer. Otherwise the
		// removal is recorded and any buffered copy is discarded so commit does not write to it.
		if (addedItems.remove(itemId) == null) {
			removedItemIds.add(itemId);
			editedItems.remove(itemId);
		}
		if (ownTx) {
			commit();
		}
		return true;
	}

	public boolean addContainerProperty(Object propertyId, Class<?> type, Object defaultValue) {
		return container.addContainerProperty(propertyId, type, defaultValue);
	}

	public boolean removeContainerProperty(Object propertyId) {
		return container.removeContainerProperty(propertyId);
	}

	public boolean removeAllItems() {
		// getItemIds returns a new list, so removing during the loop is allowed. Outside a batch,
		// each removal commits as its own transaction.
		for (Object itemId : getItemIds()) {
			removeItem(itemId);
		}
		return true;
	}

	private void fireStarted(boolean batchTx) {
		for (TxListener listener : listeners) {
			listener.transactionStarted(batchTx);
		}
	}

	private void clear() {
		batchTx = false;
		removedItemIds.clear();
		addedItems.clear();
		editedItems.clear();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Item copyOf(Item item) {
		PropertysetItem copy = new PropertysetItem();
		for (Object propertyId : item.getItemPropertyIds()) {
			Property property = item.getItemProperty(propertyId);
			copy.addItemProperty(propertyId, new ObjectProperty(property.getValue(), property.getType()));
		}
		return copy;
	}

	/**
	 * Sets on target each value of source that differs from target's own.
	 */
	private static void setValues(Item source, Item target) {
		for (Object propertyId : source.getItemPropertyIds()) {
			Object value = source.getItemProperty(propertyId).getValue();
			Property property = target.getItemProperty(propertyId);
			// Objects.equals also treats two nulls as equal, so a null that did not change is not
			// set again.
			if (!Objects.equals(value, property.getValue())) {
				property.setValue(value);
			}
		}
	}
}
