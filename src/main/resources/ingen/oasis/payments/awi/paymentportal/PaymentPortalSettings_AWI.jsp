<?xml version="1.0" encoding="UTF-8"?>
<page title="Payment Portal Settings" data="ingen.oasis.payments.awi.paymentportal.PaymentPortalSettingsControlData">
	<check name="cpEnabled" label="Customer portal enabled" bind="cpEnabled"/>
	<text name="cpAccountID" label="Account ID" bind="cpAccountID"/>
	<check name="cpAllowHistory" label="Allow payment history" bind="cpAllowHistory"/>
	<text name="cpNotes" label="Notes" bind="cpNotes"/>
	<text name="psppClientID" label="PayPal client ID" bind="psppClientID"/>
	<text name="psppClientSecret" label="PayPal client secret" bind="psppClientSecret"/>
	<check name="psAutoPayment" label="Create payments automatically" bind="psAutoPayment"/>
	<check name="psAutoPost" label="Post payments automatically" bind="psAutoPost"/>
	<check name="noEnableNotifications" label="Send notifications" bind="noEnableNotifications"/>
	<text name="noUsers" label="Notify users" bind="noUsers"/>
	<text name="noCSR" label="Notify CSR" bind="noCSR"/>
	<label name="PayPalScannerStatus" bind="PayPalScannerStatus"/>
	<button name="SaveAndClose" label="Save"/>
</page>
