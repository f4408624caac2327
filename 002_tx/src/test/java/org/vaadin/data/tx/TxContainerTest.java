/*
 * Tests TxContainer over an IndexedContainer that holds a (name Ann) and b (name Bob). The
 * generator always proposes id "c" with name "new " plus the id, and the listener records events
 * as strings so their order can be asserted. The tests cover a batch commit, a rollback, an add
 * outside a batch, and refused ids.
 */
package org.vaadin.data.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vaadin.data.Item;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TxContainerTest {

	private final List<String> events = new ArrayList<String>();
	private IndexedContainer wrapped;
	private TxContainer tx;

	@Before
	public void setUp() {
		wrapped = new IndexedContainer();
		wrapped.addContainerProperty("name", String.class, null);
		wrapped.addItem("a").getItemProperty("name").setValue("Ann");
		wrapped.addItem("b").getItemProperty("name").setValue("Bob");
		tx = new TxContainer(wrapped, new ItemGenerator() {
			private static final long serialVersionUID = 1L;

			public Item createNewItem(Object itemId) {
				PropertysetItem item = new PropertysetItem();
				item.addItemProperty("name", new ObjectProperty<String>("new " + itemId));
				return item;
			}

			public Object createNewItemId() {
				// The id is fixed, so the no-argument addItem always tries "c".
				return "c";
			}
		});
		tx.addListener(new TxListener() {
			private static final long serialVersionUID = 1L;

			public void transactionStarted(boolean batchTx) {
				events.add("started(" + batchTx + ")");
			}

			public void transactionCommitted() {
				events.add("committed");
			}

			public void transactionRolledBack() {
				events.add("rolledBack");
			}
		});
	}

	@Test
	public void commitAppliesAdditionsRemovalsAndEdits() {
		tx.startTransaction();
		assertEquals("c", tx.addItem());
		assertTrue(tx.removeItem("a"));
		tx.getContainerProperty("b", "name").setValue("Bea");

		assertEquals(Arrays.asList("b", "c"), tx.getItemIds());
		assertEquals("Bea", tx.getContainerProperty("b", "name").getValue());
		assertEquals("[a, b]", wrapped.getItemIds().toString());
		assertEquals("Bob", wrapped.getContainerProperty("b", "name").getValue());

		tx.commit();
		assertEquals("[b, c]", wrapped.getItemIds().toString());
		assertEquals("Bea", wrapped.getContainerProperty("b", "name").getValue());
		assertEquals("new c", wrapped.getContainerProperty("c", "name").getValue());
		// Only one start event appears because addItem and removeItem inside a batch do not start
		// transactions of their own.
		assertEquals(Arrays.asList("started(true)", "committed"), events);
	}

	@Test
	public void rollbackLeavesTheWrappedContainerUnchanged() {
		tx.startTransaction();
		tx.addItem("c");
		tx.removeItem("a");
		tx.getContainerProperty("b", "name").setValue("Bea");
		tx.rollback();

		assertEquals("[a, b]", wrapped.getItemIds().toString());
		assertEquals("Bob", wrapped.getContainerProperty("b", "name").getValue());
		// After rollback tx shows the wrapped container again, without the buffered add, removal
		// or edit.
		assertEquals(Arrays.asList("a", "b"), tx.getItemIds());
		assertEquals(Arrays.asList("started(true)", "rolledBack"), events);
	}

	@Test
	public void addItemOutsideABatchIsCommittedAtOnce() {
		Item item = tx.addItem("c");
		assertEquals("new c", item.getItemProperty("name").getValue());
		// The returned item belongs to the wrapped container, so this edit reaches it without a
		// commit.
		item.getItemProperty("name").setValue("Cy");
		assertEquals("Cy", wrapped.getContainerProperty("c", "name").getValue());
		assertEquals(Arrays.asList("started(false)", "committed"), events);
	}

	@Test
	public void existingAndUnknownIdsAreRefused() {
		tx.startTransaction();
		tx.removeItem("a");
		// "b" is still present, so the add is refused. "a" was already removed and "x" never
		// existed, so both removals return false.
		assertNull(tx.addItem("b"));
		assertFalse(tx.removeItem("a"));
		assertFalse(tx.removeItem("x"));
		tx.commit();
		// Only the removal of "a" was buffered, so it is the only change applied.
		assertEquals("[b]", wrapped.getItemIds().toString());
	}
}
