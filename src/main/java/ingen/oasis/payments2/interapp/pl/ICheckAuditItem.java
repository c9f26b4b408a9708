/*
 * Read-only view of one audited line, giving its invoice number, dates, sell and earnings amounts,
 * and its PO and customer details.
 */
package ingen.oasis.payments2.interapp.pl;

import java.math.BigDecimal;

public interface ICheckAuditItem {
	/* === Invoice === */
	public String getInvoiceNumber();
	public String getInvoiceDate();
	public BigDecimal getInvoiceSellAmount();
	public BigDecimal getInvoiceEarnings();
	/* === POS === */
	public String getPONumber();
	public String getPOEntryDate();
	public String getCustomerName();
	public String getCustomerAccount();
}
