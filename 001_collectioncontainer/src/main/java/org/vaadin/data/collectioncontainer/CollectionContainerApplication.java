/*
 * Builds one Vaadin window that demonstrates CollectionContainer by binding the same sample data
 * to list selects and tables in different ways. init creates medalist beans, string and integer
 * arrays, and two-dimensional arrays. It then fills three tabs: each demo is a heading, an
 * explanation, a label showing the matching source, and a ListSelect or Table whose container
 * comes from CollectionContainer.fromBeans or fromPrimitives. Every demo component gets a
 * ValueNotifier, which maps the selected item id back to its wrapped object through the container
 * and shows both. Medalist is the bean type, and its name-only equality is what the bean-as-id
 * demo depends on.
 */
package org.vaadin.data.collectioncontainer;

import com.vaadin.Application;
import com.vaadin.data.Property;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Label;
import com.vaadin.ui.ListSelect;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionContainerApplication extends Application {
	private static final long serialVersionUID = -4507417992774444184L;
	/**
	 * The SAMPLE_ strings are display-only text copies of the literals built in init; they are not
	 * parsed, so any change to the data in init must be mirrored here by hand or the shown code
	 * will disagree with the live component.
	 */
	private static final String SAMPLE_TWO_DIM =
			"String[][] twoDim = new String[][] {\n" +
			"new String[] { \"r1,c1\", \"r1,c2\", \"r1,c3\" },\n" +
			"new String[] { \"r2,c1\", \"r2,c2\", \"r2,c3\" },\n" +
			"new String[] { \"r3,c1\", \"r3,c2\", \"r3,c3\" },\n" +
			"new String[] { \"r3,c1\", \"r3,c2\", \"r3,c3\" } };\n";
	private static final String SAMPLE_MIXED_TWO_DIM =
			"Object[][] mixedTwoDim = new Object[][] {\n" +
			"new Object[] { 10, \"r1,c1\", \"r1,c2\", \"r1,c3\" },\n" +
			"new Object[] { 11, \"r2,c1\", \"r2,c2\", \"r2,c3\" },\n" +
			"new Object[] { 12, \"r3,c1\", \"r3,c2\", \"r3,c3\" },\n" +
			"new Object[] { 12, \"r3,c1\", \"r3,c2\", \"r3,c3\" } };\n";
	private static final String SAMPLE_BEANS =
			"ArrayList<Medalist> medalists = new ArrayList<Medalist>();\n" +
			"medalists.add(new Medalist(\"HAUG, Thorleif\", \"Men's 18 km\", \"Norway\"));\n" +
			"medalists.add(new Medalist(\"HAUG, Thorleif\", \"Men's 50 km\", \"Norway\"));\n" +
			"medalists.add(new Medalist(\"GRAFSTRÖM, Gillis\", \"Figure Skating\", \"Sweden\"));\n" +
			"medalists.add(new Medalist(\"THAMS, Jacob Tullin\", \"Ski Jumping\", \"Norway\"));\n" +
			"medalists.add(new Medalist(\"SKUTNABB, Julius\", \"Speed Skating 10000m\", \"Finland\"));\n" +
			"medalists.add(new Medalist(\"THUNBERG, Clas\", \"Speed Skating 1500m\", \"Finland\"));\n";
	/**
	 * This snippet uses the medalists list from SAMPLE_BEANS, so it is only shown after that text
	 * or after a comment that explains it.
	 */
	private static final String SAMPLE_DUPLICATES =
			"ArrayList<Medalist> medalistDuplicates = new ArrayList<Medalist>();\n" +
			"for (int i = 0; i < 10; i++) {\n" +
			"    int idx = (int) (Math.ceil(Math.random() * medalists.size() - 1));\n" +
			"    medalistDuplicates.add(medalists.get(idx));\n" +
			"}\n";
	private static final String SAMPLE_STRING_ARRAY =
			"String[] strings = new String[] { \"one\", \"two\", \"three\", \"four\", \"five\", \"five\" };\n";
	private static final String SAMPLE_INT_ARRAY =
			"Integer[] ints = new Integer[] { 42, 1232, 122, 488, 7663, 367, 387, 42 };\n";
	/**
	 * The three tab layouts are kept as fields but are only assigned and filled inside init.
	 */
	private VerticalLayout samples1;
	private VerticalLayout samples2;
	private TabSheet allSamples;
	private VerticalLayout samples3;

	/**
	 * Vaadin calls init once per application instance; every component is built and attached here,
	 * and the window is registered only at the end through setMainWindow.
	 */
	@Override
	public void init() {
		Window mainWindow = new Window("CollectionContainer Sample Application");
		Label label;
		label = new Label("Welcome to CollectionContainer Demo");
		label.setStyleName("h2");
		mainWindow.addComponent(label);

		label = new Label("The idea of the Collection container is to wrap standard Java arrays and collections more easily " +
				"to a Vaadin Container.");
		mainWindow.addComponent(label);
		label = new Label("Using static methods in the CollectionContainer class a Collection can be converted to" +
				" a Container with a single function call.");
		mainWindow.addComponent(label);
		
		
		label = new Label("Here are few samples illustrating how CollectionContainer can be used to display objects stored in arrays " +
				"and collections.");
		mainWindow.addComponent(label);
		// An empty label serves as vertical spacing before the tab sheet.
		mainWindow.addComponent(new Label(""));
		
		
		// init common data
		
		ArrayList<Medalist> medalists = new ArrayList<Medalist>();
		// Two entries share the name "HAUG, Thorleif", which Medalist.equals treats as equal even
		// though the sports differ; that pair is what the bean-as-id demo filters.
		medalists.add(new Medalist("HAUG, Thorleif", "Men's 18 km", "Norway"));
		medalists.add(new Medalist("HAUG, Thorleif", "Men's 50 km", "Norway"));
		medalists.add(new Medalist("GRAFSTRÖM, Gillis", "Figure Skating", "Sweden"));
		medalists.add(new Medalist("THAMS, Jacob Tullin", "Ski Jumping", "Norway"));
		medalists.add(new Medalist("SKUTNABB, Julius", "Speed Skating 10000m", "Finland"));
		medalists.add(new Medalist("THUNBERG, Clas", "Speed Skating 1500m", "Finland"));

		// "five" and 42 each appear twice, so the identity demos and the index demos show
		// different row counts from the same array.
		String[] strings = new String[] { "one", "two", "three", "four", "five", "five" };
		Integer[] ints = new Integer[] { 42, 1232, 122, 488, 7663, 367, 387, 42 };

		// The fourth row repeats the third, so using column 0 as item id gives "r3,c1" twice while
		// index ids keep four distinct rows.
		String[][] twoDim = new String[][] {
				new String[] { "r1,c1", "r1,c2", "r1,c3" },
				new String[] { "r2,c1", "r2,c2", "r2,c3" },
				new String[] { "r3,c1", "r3,c2", "r3,c3" },
				new String[] { "r3,c1", "r3,c2", "r3,c3" } };

		// The leading Integer column (10, 11, 12, 12) becomes the item id in the mixed demo, and
		// 12 is repeated on purpose.
		Object[][] mixedTwoDim = new Object[][] {
				new Object[] { 10, "r1,c1", "r1,c2", "r1,c3" },
				new Object[] { 11, "r2,c1", "r2,c2", "r2,c3" },
				new Object[] { 12, "r3,c1", "r3,c2", "r3,c3" },
				new Object[] { 12, "r3,c1", "r3,c2", "r3,c3"

				} };

		ArrayList<Medalist> medalistDuplicates = new ArrayList<Medalist>();
		for (int i = 0; i < 10; i++) {
			// For r = Math.random() above zero, ceil(r * 6 - 1) falls in 0..5: r = 0.1 gives
			// ceil(-0.4) = 0, r = 0.5 gives 2, r = 0.99 gives ceil(4.94) = 5. Ten draws from six
			// items make repeated beans likely.
			int idx = (int) (Math.ceil(Math.random() * medalists.size() - 1));
			medalistDuplicates.add(medalists.get(idx));
		}
		
		// The tab sheet has a fixed pixel width so the 150px selects and the tables share one
		// column width.
		allSamples = new TabSheet();
		allSamples.setWidth("650px");
		mainWindow.addComponent(allSamples);

		samples1 = new VerticalLayout();
		// The third argument of addTab is the tab icon; null leaves the tab without one.
		allSamples.addTab(samples1, "Wrapping Java Beans and Pojos", null);
		VerticalLayout sample = samples1;
		sample.setSpacing(true);
		sample.setMargin(true);

		Label h2;
		ListSelect ls2;

		h2 = new Label("Use the bean itself as id");
		h2.setStyleName("h2");
		sample.addComponent(h2);
		sample
				.addComponent(new Label(
						"Bean wrapping using User object as item id. Now the getValue() returns the an instance of User. "
								+ "Medalist class implements equals() method based on 'name' bean property - this filters out all duplicate medalists."));
		// Each code snippet label passes the same content mode constant as its second argument, so
		// the newlines in the SAMPLE_ text are kept.
		sample.addComponent(new Label(SAMPLE_BEANS + 
				"sel.setContainerDataSource(CollectionContainer.fromBeans(medalists));\n" +
				"ls.setItemCaptionPropertyId(\"name\");", 1));
		ls2 = new ListSelect("Sample");
		ls2.setImmediate(true);
		ls2.addListener(new ValueNotifier());
		// With the bean itself as id, getValue() returns a Medalist, and the caption is read from
		// the bean's "name" property through getName.
		ls2.setContainerDataSource(CollectionContainer.fromBeans(medalists));
		ls2.setItemCaptionPropertyId("name");
		ls2.setHeight("150px");
		ls2.setWidth("150px");
		sample.addComponent(ls2);

		ListSelect ls;

		h2 = new Label("Use any bean property as id");
		h2.setStyleName("h2");
		sample.addComponent(h2);
		sample.addComponent(new Label("Bean wrapping using Bean property 'sports' as item id. Now the getValue() returns an instance of String."));
		sample.addComponent(new Label(SAMPLE_BEANS +
				"sel.setContainerDataSource(CollectionContainer.fromBeans(medalists, \"sports\"));\n" +
				"ls.setItemCaptionPropertyId(\"name\");", 1));
		ls = new ListSelect("Sample");
		ls.setImmediate(true);
		ls.addListener(new ValueNotifier());
		// Here the "sports" property value is the item id, so the selection is a String, and
		// ValueNotifier needs getObject to recover the Medalist.
		ls.setContainerDataSource(CollectionContainer.fromBeans(medalists, "sports"));
		ls.setItemCaptionPropertyId("name");
		ls.setHeight("150px");
		ls.setWidth("150px");
		sample.addComponent(ls);

		h2 = new Label("Use the index as id");
		h2.setStyleName("h2");
		sample.addComponent(h2);
		
		sample.addComponent(new Label("Bean wrapping using index as item id. Now the getValue() returns the an instance of Integer. "
						+ "NOTE: This also allows duplicate items."));
		sample.addComponent(new Label("//Create a collection with random content (duplicates should happen)\n" +
				SAMPLE_DUPLICATES + 
				"sel.setContainerDataSource(CollectionContainer.fromBeans( medalistDuplicates, true));\n" +
				"ls.setItemCaptionPropertyId(\"name\");", 1));
		ListSelect ls3 = new ListSelect("Sample");
		ls3.setImmediate(true);
		ls3.addListener(new ValueNotifier());
		// The true flag asks for index ids, so the randomly repeated beans in medalistDuplicates
		// each get their own row.
		ls3.setContainerDataSource(CollectionContainer.fromBeans( medalistDuplicates, true));
		ls3.setItemCaptionPropertyId("name");
		ls3.setHeight("150px");
		ls3.setWidth("150px");
		sample.addComponent(ls3);

		
		samples2 = new VerticalLayout();
		allSamples.addTab(samples2, "Simple types: Strings and Integers", null);
		VerticalLayout sample1 = samples2;
		sample1.setSpacing(true);
		sample1.setMargin(true);
		
		Label h21;
		sample1.addComponent(h21 = new Label("Simple list of strings"));
		h21.setStyleName("h2");
		sample1.addComponent(new Label("Add a list of strings to the select using object identity. As you can see duplicates are removed."));
		sample1.addComponent(new Label(SAMPLE_STRING_ARRAY + "sel.setContainerDataSource(CollectionContainer.fromPrimitives(strings));", 1));
	
		
		ListSelect ls1 = new ListSelect("Sample");
		ls1.setHeight("150px");
		ls1.setWidth("150px");
		ls1.setImmediate(true);
		ls1.addListener(new ValueNotifier());
		// Without an index flag the array elements themselves are the ids; per the label, the
		// second "five" does not get its own row.
		ls1.setContainerDataSource(CollectionContainer.fromPrimitives(strings));
		sample1.addComponent(ls1);
		
		
		sample1.addComponent(h21 = new Label("Simple list of ints"));
		h21.setStyleName("h2");
		sample1.addComponent(new Label("Add a list of ints to the select using object identity. As you can see duplicates are removed."));
		sample1.addComponent(new Label(SAMPLE_INT_ARRAY + "sel.setContainerDataSource(CollectionContainer.fromPrimitives(ints));", 1));
		ListSelect ls21 = new ListSelect("Sample");
		ls21.setHeight("150px");
		ls21.setWidth("150px");
		ls21.setImmediate(true);
		ls21.addListener(new ValueNotifier());
		ls21.setContainerDataSource(CollectionContainer.fromPrimitives(ints));
		sample1.addComponent(ls21);
		

		
		sample1.addComponent(h21 = new Label("Indexed list of strings"));
		h21.setStyleName("h2");
		sample1.addComponent(new Label("Add a list of strings to the select using index identity. Now you see the duplicates."));
		sample1.addComponent(new Label(SAMPLE_STRING_ARRAY + "sel.setContainerDataSource(CollectionContainer.fromPrimitives(strings, true));" +
				"sel.setItemCaptionPropertyId(CollectionContainer.ITEM_PROPERTY_ID_OBJECT); // Show primitive object value as caption", 1));
		ListSelect ls31 = new ListSelect("Sample");
		ls31.setHeight("150px");
		ls31.setWidth("150px");
		ls31.setImmediate(true);
		ls31.addListener(new ValueNotifier());
		ls31.setContainerDataSource(CollectionContainer.fromPrimitives(strings, true));
		// With index ids the item id is an Integer position, so the caption is taken from the
		// ITEM_PROPERTY_ID_OBJECT property to show the wrapped string instead.
		ls31.setItemCaptionPropertyId(CollectionContainer.ITEM_PROPERTY_ID_OBJECT);
		sample1.addComponent(ls31);
		
		sample1.addComponent(h21 = new Label("Indexed list of ints"));
		h21.setStyleName("h2");
		sample1.addComponent(new Label("Add a list of ints to the select using index identity. Now you see the duplicates."));
		sample1.addComponent(new Label(SAMPLE_INT_ARRAY + "sel.setContainerDataSource(CollectionContainer.fromPrimitives(ints, true));" +
				"sel.setItemCaptionPropertyId(CollectionContainer.ITEM_PROPERTY_ID_OBJECT); // Show primitive object value as caption", 1));
		ListSelect ls4 = new ListSelect("Sample");
		ls4.setHeight("150px");
		ls4.setWidth("150px");
		ls4.setImmediate(true);
		ls4.addListener(new ValueNotifier());
		ls4.setContainerDataSource(CollectionContainer.fromPrimitives(ints, true));
		ls4.setItemCaptionPropertyId(CollectionContainer.ITEM_PROPERTY_ID_OBJECT);
		sample1.addComponent(ls4);
		
		
		samples3 = new VerticalLayout();
		allSamples.addTab(samples3, "Two Dimensional Arrays", null);
		VerticalLayout sample2 = samples3;
		sample2.setSpacing(true);
		sample2.setMargin(true);

		Label h22 = new Label("Row index as item id");
		h22.setStyleName("h2");
		sample2.addComponent(h22);
		sample2.addComponent(new Label(
				"Two dimensional array to a table. Use index as item id. The -1 makes this use index as ids."));
		sample2.addComponent(new Label(SAMPLE_TWO_DIM + "table.setContainerDataSource(CollectionContainer.fromPrimitives(twoDim,-1));", 1));

		Table t = new Table("Sample");
		t.setImmediate(true);
		// A page length of 4 fits all four rows of twoDim when the ids are row indexes.
		t.setPageLength(4);
		t.setSelectable(true);
		t.addListener(new ValueNotifier());
		// The second argument selects the id source: -1 means row index here, and 0 in the next
		// two tables means the value in column 0.
		t.setContainerDataSource(CollectionContainer.fromPrimitives(twoDim, -1));
		sample2.addComponent(t);

		h22 = new Label("Column value as item id");
		h22.setStyleName("h2");
		sample2.addComponent(h22);
		sample2.addComponent(new Label("Two dimensional array to a table. Use the content of the first column (0) as item id."));
		sample2.addComponent(new Label(SAMPLE_TWO_DIM + "table.setContainerDataSource(CollectionContainer.fromPrimitives(twoDim,0));", 1));
		t = new Table("Sample");
		t.setImmediate(true);
		// A page length of 3 matches the three distinct first-column values of twoDim.
		t.setPageLength(3);
		t.setSelectable(true);
		t.addListener(new ValueNotifier());
		t.setContainerDataSource(CollectionContainer.fromPrimitives(twoDim, 0));
		sample2.addComponent(t);

		h22 = new Label("Mixed two dimensional array");
		h22.setStyleName("h2");
		sample2.addComponent(h22);
		sample2.addComponent(new Label("A mixed content two dimensional array to a table. Use first column as item id."));
		sample2.addComponent(new Label(SAMPLE_MIXED_TWO_DIM + "table.setContainerDataSource(CollectionContainer.fromPrimitives(mixedTwoDim,0));", 1));
		t = new Table("Sample");
		t.setImmediate(true);
		t.setPageLength(3);
		t.setSelectable(true);
		t.addListener(new ValueNotifier());
		t.setContainerDataSource(CollectionContainer.fromPrimitives(mixedTwoDim, 0));
		sample2.addComponent(t);
		
		// setMainWindow comes after all tabs are built; ValueNotifier later reaches this same
		// window through getMainWindow.
		setMainWindow(mainWindow);
	}
	
	
	/**
	 * ValueNotifier is an inner (non-static) class, so it can call getMainWindow on the enclosing
	 * application. One new instance is attached to every ListSelect and Table above.
	 */
	class ValueNotifier implements Property.ValueChangeListener {
		private static final long serialVersionUID = 1L;

		public void valueChange(Property.ValueChangeEvent event) {
			// Both casts hold for each component in this file, since ListSelect and Table are
			// AbstractSelects and every one of them is bound to a CollectionContainer.
			AbstractSelect select = (AbstractSelect) event.getProperty();
			Object value = select.getValue();
			// The value is null when the selection is cleared; returning early avoids calling
			// getClass on null.
			if(value == null) {
				return;
			}
			String type = value.getClass().getName();
			// getObject turns the item id back into the wrapped object. For example, index id 0 in
			// the duplicates list yields a Medalist, and a "sports" string id yields the bean that
			// has that sport.
			Object pojo = ((CollectionContainer)select.getContainerDataSource()).getObject(value);
			// The description uses <br /> tags to put the value's runtime type and the wrapped
			// object's toString on separate lines under the caption.
			getMainWindow().showNotification("Value: " + value, "<br />Type: " + type + "<br />POJO: " + pojo);
		}
	}
	
	
	
	/**
	 * Medalist is a plain bean whose getter and setter pairs define the name, sports and country
	 * properties that fromBeans exposes and setItemCaptionPropertyId("name") reads.
	 */
	public static class Medalist implements Serializable {
		private static final long serialVersionUID = -1285436728578080388L;
		
		private String name;
		private String sports;
		private String country;
		
		
		/**
		 * The constructor goes through the setters, so every field is set from its argument.
		 */
		public Medalist(String name, String sports, String country) {
			setName(name);
			setSports(sports);
			setCountry(country);
		}
		
		/**
		 * equals returns false for null and otherwise compares only name, so beans that differ in
		 * sports or country count as equal when their names match.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			return name.equals(((Medalist)obj).name);
		}
		
		/**
		 * This string is what the notification's POJO line shows, for example "[User: HAUG,
		 * Thorleif, Men's 18 km]".
		 */
		@Override
		public String toString() {
			return "[User: " + getName() + ", "+ getSports() + "]";
		}
		
		public void setName(String name) {
			this.name = name;
		}

	
		public String getName() {
			return name;
		}

		public void setSports(String sports) {
			this.sports = sports;
		}


		public String getSports() {
			return sports;
		}


		public void setCountry(String country) {
			this.country = country;
		}


		public String getCountry() {
			return country;
		}
		
	}
	
	
}
