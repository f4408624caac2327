/*
 * Builds an IndexedContainer from a collection of beans, an array of values or a two-dimensional
 * array, and maps each item id to the object it came from. Every factory adds items through
 * addObject, which refuses an id that is already present by returning null. A refused object still
 * has its properties declared, but none of its values are copied and it gets no map entry.
 * getObject reads the map that addObject fills.
 */
package org.vaadin.data.collectioncontainer;

import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.IndexedContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A container made from a Java collection of beans, an array of simple values or a two-dimensional
 * array, with a single static method call. Every item remembers the object it was made from, see
 * {@link #getObject(Object)}.
 */
public class CollectionContainer extends IndexedContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * Id of the single property that holds the value of an item made by
	 * {@link #fromPrimitives(Object[], boolean)}.
	 */
	public static final String ITEM_PROPERTY_ID_OBJECT = "OBJECT";

	/**
	 * Filled only by addObject, and only after addItem returned an item, so each key is an id that
	 * became an item. Lookups go through the id's hashCode and equals.
	 */
	private final HashMap<Object, Object> objects = new HashMap<Object, Object>();

	/**
	 * Wraps beans using each bean as its own item id. Beans that are equal by equals() are added
	 * only once.
	 */
	public static CollectionContainer fromBeans(Collection<?> beans) {
		return fromBeans(beans, null, false);
	}

	/**
	 * Wraps beans using the value of the given bean property as item id. A bean whose id is
	 * already there is not added.
	 */
	public static CollectionContainer fromBeans(Collection<?> beans, String idPropertyId) {
		return fromBeans(beans, idPropertyId, false);
	}

	/**
	 * Wraps beans using the bean's Integer position as item id when indexAsId is true, which
	 * keeps duplicates; otherwise as {@link #fromBeans(Collection)}.
	 */
	public static CollectionContainer fromBeans(Collection<?> beans, boolean indexAsId) {
		return fromBeans(beans, null, indexAsId);
	}

	private static CollectionContainer fromBeans(Collection<?> beans, String idPropertyId, boolean indexAsId) {
		CollectionContainer container = new CollectionContainer();
		int index = 0;
		for (Object bean : beans) {
			BeanItem<Object> beanItem = new BeanItem<Object>(bean);
			// indexAsId takes precedence, then idPropertyId, then the bean itself. For three beans
			// with indexAsId the ids are 0, 1, 2. With idPropertyId "sports" each id is that
			// bean's sports value.
			Object itemId = indexAsId ? Integer.valueOf(index++)
					: idPropertyId == null ? bean : beanItem.getItemProperty(idPropertyId).getValue();
			Item item = container.addObject(itemId, bean);
			for (Object propertyId : beanItem.getItemPropertyIds()) {
				container.addContainerProperty(propertyId, beanItem.getItemProperty(propertyId).getType(), null);
				// A null item means the id was refused, so the first object with that id keeps its
				// values.
				if (item != null) {
					item.getItemProperty(propertyId).setValue(beanItem.getItemProperty(propertyId).getValue());
				}
			}
		}
		return container;
	}

	/**
	 * Wraps simple values using each value as item id. Equal values are added only once.
	 */
	public static CollectionContainer fromPrimitives(Object[] values) {
		return fromPrimitives(values, false);
	}

	/**
	 * Wraps simple values in the property {@link #ITEM_PROPERTY_ID_OBJECT}, using the value's
	 * Integer index as item id when indexAsId is true, which keeps duplicates.
	 */
	public static CollectionContainer fromPrimitives(Object[] values, boolean indexAsId) {
		CollectionContainer container = new CollectionContainer();
		container.addContainerProperty(ITEM_PROPERTY_ID_OBJECT, Object.class, null);
		for (int i = 0; i < values.length; i++) {
			// For {"a", "b", "a"} without indexAsId the ids are "a" and "b", and the third value
			// is refused. With indexAsId the ids are 0, 1 and 2, and all three values are kept.
			Item item = container.addObject(indexAsId ? Integer.valueOf(i) : values[i], values[i]);
			if (item != null) {
				item.getItemProperty(ITEM_PROPERTY_ID_OBJECT).setValue(values[i]);
			}
		}
		return container;
	}

	/**
	 * Wraps the rows of a two-dimensional array, with a property for each column (ids 0, 1, 2,
	 * ...). The item id is the row's value in column idColumn, or the Integer row index when
	 * idColumn is -1. Rows with an id already there are not added.
	 */
	public static CollectionContainer fromPrimitives(Object[][] rows, int idColumn) {
		CollectionContainer container = new CollectionContainer();
		for (int i = 0; i < rows.length; i++) {
			Object[] row = rows[i];
			// Rows {10, "x"} and {10, "y"} with idColumn 0 both get id 10, so only the first row
			// is kept. With -1 they get ids 0 and 1.
			Item item = container.addObject(idColumn < 0 ? Integer.valueOf(i) : row[idColumn], row);
			for (int column = 0; column < row.length; column++) {
				// Property ids are Integer column indexes, so column 1 is read back with
				// getContainerProperty(id, 1).
				container.addContainerProperty(column, Object.class, null);
				if (item != null) {
					item.getItemProperty(column).setValue(row[column]);
				}
			}
		}
		return container;
	}

	/**
	 * Returns the bean, value or row that the item was made from.
	 */
	public Object getObject(Object itemId) {
		// An id that never became an item gives null.
		return objects.get(itemId);
	}

	private Item addObject(Object itemId, Object object) {
		// The ids' own equals() decides, as a bean such as Medalist need not override hashCode().
		if (new ArrayList<Object>(getItemIds()).contains(itemId)) {
			return null;
		}
		Item item = addItem(itemId);
		if (item != null) {
			objects.put(itemId, object);
		}
		return item;
	}
}
