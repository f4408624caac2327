package org.vaadin.data.tx;

import java.io.Serializable;

/**
 * A minimalistic transactions supporting interface.
 */
interface TxAware extends Serializable {
	/**
	 * Opens a transaction that a later commit or rollback ends.
	 */
	public void startTransaction();
	public void commit();
	public void rollback();

}
