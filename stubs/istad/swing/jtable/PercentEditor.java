/*
 * Plain stand-in for the host's percent cell editor: as CurrencyEditor (a BigDecimal, "%" and
 * "," ignored); the number is the percent, 40 for 40%.
 */
package istad.swing.jtable;

public class PercentEditor extends CurrencyEditor
{
}
