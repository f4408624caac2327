/*
 * Runs the demo application's init and finds its select components with a depth-first walk, then
 * checks their sizes in the order found. It then swaps in a window that records notifications and
 * sets values on two of the selects. A second test checks getObject and property values for each
 * way CollectionContainer chooses item ids.
 */
package org.vaadin.data.collectioncontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.vaadin.data.collectioncontainer.CollectionContainerApplication.Medalist;

public class CollectionContainerApplicationTest {

	/**
	 * Holds one entry per notification, in call order.
	 */
	private final List<String> notifications = new ArrayList<String>();

	/** Takes the place of the main window after init, to see what ValueNotifier shows. */
	private final Window notified = new Window() {
		private static final long serialVersionUID = 1L;

		@Override
		public void showNotification(String caption, String description) {
			// Caption and description are joined, so each assertion compares a single string.
			notifications.add(caption + description);
		}
	};

	@Test
	public void initShowsEachSampleAndNotifiesTheSelectedValue() {
		CollectionContainerApplication application = new CollectionContainerApplication();
		application.init();
		List<AbstractSelect> selects = new ArrayList<AbstractSelect>();
		collectSelects(application.getMainWindow(), selects);

		List<Integer> sizes = new ArrayList<Integer>();
		for (AbstractSelect select : selects) {
			sizes.add(select.size());
		}
		// The order follows the depth-first walk in collectSelects. Moving components in the tree
		// changes which index each size belongs to.
		assertEquals(Arrays.asList(5, 6, 10, 5, 7, 6, 8, 4, 3, 3), sizes);

		// The swap happens after the selects were collected, so the selects indexed below are
		// still the ones from the original tree.
		application.setMainWindow(notified);
		selects.get(1).setValue("Ski Jumping");
		selects.get(9).setValue(12);
		assertEquals("Value: Ski Jumping<br />Type: java.lang.String<br />POJO: [User: THAMS, Jacob Tullin, Ski Jumping]",
				notifications.get(0));
		// Only the prefix is checked because an Object[]'s default toString ends with an identity
		// hash that differs between runs.
		assertTrue(notifications.get(1), notifications.get(1).startsWith("Value: 12<br />Type: java.lang.Integer<br />POJO: [Ljava.lang.Object;"));
	}

	@Test
	public void getObjectReturnsWhatEachKindOfIdWasMadeFrom() {
		Medalist first = new Medalist("HAUG, Thorleif", "Men's 18 km", "Norway");
		Medalist sameName = new Medalist("HAUG, Thorleif", "Men's 50 km", "Norway");
		List<Medalist> medalists = Arrays.asList(first, sameName);

		CollectionContainer byBean = CollectionContainer.fromBeans(medalists);
		assertEquals(1, byBean.size());
		assertSame(first, byBean.getObject(first));
		assertEquals("Men's 18 km", byBean.getContainerProperty(first, "sports").getValue());
		// The sports values differ, so both beans are kept, and the second is found by its own
		// value.
		assertSame(sameName, CollectionContainer.fromBeans(medalists, "sports").getObject("Men's 50 km"));
		// Index ids keep both beans, and index 1 is the second one.
		assertSame(sameName, CollectionContainer.fromBeans(medalists, true).getObject(1));

		String[] strings = new String[] { "a", "b", "a" };
		assertEquals("a", CollectionContainer.fromPrimitives(strings).getObject("a"));
		CollectionContainer byIndex = CollectionContainer.fromPrimitives(strings, true);
		// Index 2 holds the duplicate "a" that value ids would have refused.
		assertEquals("a", byIndex.getObject(2));
		assertEquals("b", byIndex.getContainerProperty(1, CollectionContainer.ITEM_PROPERTY_ID_OBJECT).getValue());

		Object[][] rows = new Object[][] { new Object[] { 10, "x" }, new Object[] { 10, "y" } };
		CollectionContainer byColumn = CollectionContainer.fromPrimitives(rows, 0);
		// Both rows have 10 in column 0, so rows[0] is kept. With -1, row index 1 gives rows[1].
		assertSame(rows[0], byColumn.getObject(10));
		assertEquals("x", byColumn.getContainerProperty(10, 1).getValue());
		assertSame(rows[1], CollectionContainer.fromPrimitives(rows, -1).getObject(1));
	}

	/**
	 * Selects are collected without looking inside them, and other containers are searched in
	 * iterator order.
	 */
	private static void collectSelects(Component component, List<AbstractSelect> selects) {
		if (component instanceof AbstractSelect) {
			selects.add((AbstractSelect) component);
		} else if (component instanceof ComponentContainer) {
			for (Iterator<Component> i = ((ComponentContainer) component).getComponentIterator(); i.hasNext();) {
				collectSelects(i.next(), selects);
			}
		}
	}
}
