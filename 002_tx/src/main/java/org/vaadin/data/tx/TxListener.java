package org.vaadin.data.tx;

import java.io.Serializable;

/**
 * Listener provided for notifications of transaction lifecycle events
 * 
 */
public interface TxListener extends Serializable {
	/**
	 * Receives the batchTx flag of the transaction that just started.
	 */
	public void transactionStarted(boolean batchTx);
	public void transactionCommitted();
	public void transactionRolledBack();

}
