// Wraps an IndexedContainer in a TxContainer: a rolled back batch, a committed batch, then a
// removal outside a batch. Run from the root as the README says.
import com.vaadin.data.*;
import com.vaadin.data.util.*;
import org.vaadin.data.tx.*;

IndexedContainer names = new IndexedContainer();
names.addContainerProperty("name", String.class, null);

TxContainer tx = new TxContainer(names, new ItemGenerator() {
	int next = 1;
	public Item createNewItem(Object itemId) {
		PropertysetItem item = new PropertysetItem();
		for (Object propertyId : names.getContainerPropertyIds()) {
			item.addItemProperty(propertyId, new ObjectProperty<Object>(null, Object.class));
		}
		return item;
	}
	public Object createNewItemId() {
		return next++;
	}
});
tx.addListener(new TxListener() {
	public void transactionStarted(boolean batchTx) { System.out.println("started, batch: " + batchTx); }
	public void transactionCommitted() { System.out.println("committed"); }
	public void transactionRolledBack() { System.out.println("rolled back"); }
});

void printNames(String step) {
	List<Object> values = new ArrayList<>();
	for (Object itemId : names.getItemIds()) {
		values.add(itemId + "=" + names.getContainerProperty(itemId, "name").getValue());
	}
	System.out.println(step + ": " + values);
}

void addNames(String... values) {
	tx.startTransaction();
	for (String value : values) {
		tx.getContainerProperty(tx.addItem(), "name").setValue(value);
	}
}

addNames("Ann", "Bob");
tx.rollback();
printNames("after rollback");
addNames("Ann", "Bob");
tx.commit();
printNames("after commit");
tx.removeItem(names.firstItemId());
printNames("after removing the first outside a batch");
/exit
