-- Tables of the payments module and of the host tables it reads, in H2's Oracle mode.
-- Runs once, when the database has no tables.

CREATE TABLE CHSC_SQL_SEQUENCE (
	SequenceName VARCHAR(64) PRIMARY KEY,
	NextValue INTEGER NOT NULL
);

CREATE TABLE OASIS_PREFERENCES (
	UserID VARCHAR(64) NOT NULL,
	Area VARCHAR(128) NOT NULL,
	Name VARCHAR(255) NOT NULL,
	VarValue CLOB,
	PRIMARY KEY (UserID, Area, Name)
);

CREATE TABLE CHSC_MANUFACTURERS (
	ManufacturerID VARCHAR(32) PRIMARY KEY,
	DisplayID VARCHAR(32),
	ManufacturerName VARCHAR(128),
	ParentID VARCHAR(32)
);

CREATE TABLE CHSC_PAYMENT (
	DBID VARCHAR(16) NOT NULL,
	PaymentID INTEGER NOT NULL,
	BSID VARCHAR(32),
	BuySell VARCHAR(1),
	PaymentType VARCHAR(32),
	CheckNumber VARCHAR(64),
	CheckAmount NUMBER(15,2),
	CheckDate TIMESTAMP,
	DateReceived TIMESTAMP,
	ManufacturerID VARCHAR(32),
	DistributorID VARCHAR(32),
	BatchDBID VARCHAR(16),
	BatchID INTEGER,
	InvoiceStartDate TIMESTAMP,
	InvoiceEndDate TIMESTAMP,
	Posted VARCHAR(1),
	PostedDate TIMESTAMP,
	Notes VARCHAR(4000),
	CreateTerritoryID VARCHAR(32),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(64),
	PRIMARY KEY (DBID, PaymentID)
);

CREATE TABLE CHSC_PAYMENTLINK (
	DBID VARCHAR(16) NOT NULL,
	PaymentID INTEGER NOT NULL,
	InvoiceDBID VARCHAR(16) NOT NULL,
	InvoiceID INTEGER NOT NULL,
	AmountPaid NUMBER(15,2),
	CashDiscount NUMBER(15,2),
	MiscDiscount NUMBER(15,2),
	CloseInvoice VARCHAR(1),
	ClosePO VARCHAR(1),
	AmountCredited NUMBER(15,2),
	Notes VARCHAR(4000),
	PRIMARY KEY (DBID, PaymentID, InvoiceDBID, InvoiceID)
);

CREATE TABLE CHSC_BATCH (
	DBID VARCHAR(16) NOT NULL,
	BatchID INTEGER NOT NULL,
	BatchCode VARCHAR(64),
	Posted VARCHAR(1),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(64),
	PRIMARY KEY (DBID, BatchID)
);

CREATE TABLE CHSC_INVOICE (
	DBID VARCHAR(16) NOT NULL,
	InvoiceID INTEGER NOT NULL,
	InvoiceNumber VARCHAR(64),
	InvoiceDate TIMESTAMP,
	BuySell VARCHAR(1),
	BSID VARCHAR(32),
	ManufacturerID VARCHAR(32),
	DistributorID VARCHAR(32),
	RelatedOrder VARCHAR(64),
	MFGOrder VARCHAR(64),
	Project VARCHAR(128),
	ParentType INTEGER,
	ParentDBID VARCHAR(16),
	ParentID INTEGER,
	DueDate TIMESTAMP,
	TotalPrice NUMBER(15,2),
	TotalPriceOfMaterial NUMBER(15,2),
	ExpectedEarnings NUMBER(15,2),
	Disputed VARCHAR(1),
	DisputedAmount NUMBER(15,2),
	DisputedNotes VARCHAR(4000),
	Reviewer VARCHAR(64),
	Resolved VARCHAR(1),
	ResolutionNotes VARCHAR(4000),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	PRIMARY KEY (DBID, InvoiceID)
);

CREATE TABLE PMT_PAYCHECK (
	DBID VARCHAR(16) NOT NULL,
	PaycheckID INTEGER NOT NULL,
	CheckType VARCHAR(1),
	RunDate TIMESTAMP,
	Posted VARCHAR(1),
	PostedDate TIMESTAMP,
	EffectiveDate TIMESTAMP,
	CommissionsTimeframe VARCHAR(255),
	ResellTimeframe VARCHAR(255),
	AdjustmentsTimeframe VARCHAR(255),
	CreateTerritoryID VARCHAR(32),
	CheckNumber VARCHAR(64),
	ManufacturerID VARCHAR(32),
	Notes VARCHAR(4000),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(64),
	PRIMARY KEY (DBID, PaycheckID)
);

CREATE TABLE PMT_PAYCHECK_DOCUMENT (
	DBID VARCHAR(16) NOT NULL,
	PaycheckID INTEGER NOT NULL,
	AccountID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32) NOT NULL,
	CheckNumber VARCHAR(64),
	PRIMARY KEY (DBID, PaycheckID, AccountID, RepresentativeID)
);

CREATE TABLE PMT_PAYCHECKLINK (
	DBID VARCHAR(16) NOT NULL,
	PaycheckID INTEGER NOT NULL,
	AccountID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32) NOT NULL,
	InvoiceDBID VARCHAR(16) NOT NULL,
	InvoiceID INTEGER NOT NULL,
	Notes VARCHAR(4000),
	OrderSplit NUMBER(15,4),
	MaterialCost NUMBER(15,2),
	MaterialSell NUMBER(15,2),
	FreightCost NUMBER(15,2),
	FreightSell NUMBER(15,2),
	RestockCost NUMBER(15,2),
	RestockSell NUMBER(15,2),
	MiscCost NUMBER(15,2),
	MiscSell NUMBER(15,2),
	Tax NUMBER(15,2),
	EstCommission NUMBER(15,2),
	EstOverage NUMBER(15,2),
	Received NUMBER(15,2),
	ReceivedNow NUMBER(15,2),
	Receivable NUMBER(15,2),
	SalesCredit NUMBER(15,2),
	CommissionCredit NUMBER(15,2),
	OverageCredit NUMBER(15,2),
	MarginCredit NUMBER(15,2),
	CommissionPercent NUMBER(15,4),
	OveragePercent NUMBER(15,4),
	MarginPercent NUMBER(15,4),
	CommissionTake NUMBER(15,2),
	OverageTake NUMBER(15,2),
	MarginTake NUMBER(15,2),
	PRIMARY KEY (DBID, PaycheckID, AccountID, RepresentativeID, InvoiceDBID, InvoiceID)
);

CREATE TABLE PMT_PAYCHECK_DEDUCTION (
	DBID VARCHAR(16) NOT NULL,
	PaycheckID INTEGER NOT NULL,
	AccountID VARCHAR(32) NOT NULL,
	RepresentativeID VARCHAR(32) NOT NULL,
	Sequence INTEGER NOT NULL,
	AdjustmentAccountID VARCHAR(32),
	AdjustmentSequenceID INTEGER,
	AmountPaid NUMBER(15,2),
	Description VARCHAR(4000),
	PONumber VARCHAR(64),
	InvoiceNumber VARCHAR(64),
	PRIMARY KEY (DBID, PaycheckID, AccountID, RepresentativeID, Sequence)
);

CREATE TABLE PMT_PAYCHECK_ATTACHMENTS (
	DBID VARCHAR(16) NOT NULL,
	PaycheckID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	Attachment BLOB,
	FileName VARCHAR(255),
	Description VARCHAR(4000),
	Note VARCHAR(4000),
	ReminderDBID VARCHAR(16),
	ReminderID INTEGER,
	TagKey VARCHAR(255),
	TagValue VARCHAR(255),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(64),
	PRIMARY KEY (DBID, PaycheckID, AttachmentID)
);

CREATE TABLE CHSC_PAYMENT_DEDUCTION (
	DBID VARCHAR(16) NOT NULL,
	PaymentID INTEGER NOT NULL,
	Sequence INTEGER NOT NULL,
	AccountID VARCHAR(32),
	AmountPaid NUMBER(15,2),
	Description VARCHAR(4000),
	InvoiceNumber VARCHAR(64),
	PONumber VARCHAR(64),
	Disputed VARCHAR(1),
	Notes VARCHAR(4000),
	PRIMARY KEY (DBID, PaymentID, Sequence)
);

-- POType: 0 (or null) commissioned, 1 consolidation, 2 sell (resell customer order), 3 buy (vendor order).
CREATE TABLE CHSC_PO (
	DBID VARCHAR(16) NOT NULL,
	POID INTEGER NOT NULL,
	PONumber VARCHAR(64),
	AccountNumber VARCHAR(64),
	EntryDate TIMESTAMP,
	DistributorID VARCHAR(32),
	ManufacturerID VARCHAR(32),
	CSRUserID VARCHAR(64),
	CreateTerritoryID VARCHAR(32),
	TotalPrice NUMBER(15,2),
	TotalSellPrice NUMBER(15,2),
	TotalMarkup NUMBER(15,2),
	TotalCommission NUMBER(15,2),
	TotalEarnings NUMBER(15,2),
	TotalOverageSplit NUMBER(15,2),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64),
	POType INTEGER,
	AgencyTotalPrice NUMBER(15,2),
	AgencyTotalCommission NUMBER(15,2),
	AgencyEarnings NUMBER(15,2),
	AgencySalesPercentage NUMBER(7,4),
	AgencyCommissionPercentage NUMBER(7,4),
	AgencyOveragePercentage NUMBER(7,4),
	AgencyTotalOverage NUMBER(15,2),
	Project VARCHAR(128),
	PRIMARY KEY (DBID, POID)
);

CREATE TABLE CHSC_DISTRIBUTORS (
	DistributorID VARCHAR(32) PRIMARY KEY,
	DistributorName VARCHAR(128)
);

-- The named connection (download plug-in) a manufacturer uses.
CREATE TABLE CHSC_SPECIALIZATION (
	ManufacturerID VARCHAR(32) PRIMARY KEY,
	Name VARCHAR(128)
);

CREATE TABLE CHSC_INVOICELINE (
	DBID VARCHAR(16) NOT NULL,
	InvoiceID INTEGER NOT NULL,
	LineUID VARCHAR(32) NOT NULL,
	LineType VARCHAR(16),
	ParentLineUID VARCHAR(32),
	Cost NUMBER(15,2),
	Sell NUMBER(15,2),
	Commission NUMBER(15,2),
	Overage NUMBER(15,2),
	PRIMARY KEY (DBID, InvoiceID, LineUID)
);

CREATE TABLE CHSC_POLINE (
	DBID VARCHAR(16) NOT NULL,
	POID INTEGER NOT NULL,
	LineUID VARCHAR(32) NOT NULL,
	PRIMARY KEY (DBID, POID, LineUID)
);

CREATE TABLE CHSC_POSPLIT (
	DBID VARCHAR(16) NOT NULL,
	POID INTEGER NOT NULL,
	AccountID VARCHAR(32) NOT NULL,
	PercentOfCommission NUMBER(7,4),
	PRIMARY KEY (DBID, POID, AccountID)
);

CREATE TABLE CHSC_ACCOUNT (
	AccountID VARCHAR(32) PRIMARY KEY,
	Description VARCHAR(128),
	PercentOfCommission NUMBER(7,4),
	PercentOfOverage NUMBER(7,4),
	PercentOfMargin NUMBER(7,4)
);

CREATE TABLE CHSC_REPRESENTATIVES (
	RepresentativeID VARCHAR(32) PRIMARY KEY,
	CompanyName VARCHAR(128)
);

CREATE TABLE CHSC_USERS (
	UserID VARCHAR(64) PRIMARY KEY,
	FullName VARCHAR(128),
	Email VARCHAR(128),
	TerritoryID VARCHAR(32)
);

CREATE TABLE CHSC_TERRITORY (
	TerritoryID VARCHAR(32) PRIMARY KEY,
	OutputHeader VARCHAR(4000),
	OutputFooter VARCHAR(4000)
);

CREATE TABLE CHSC_PAYMENT_TYPE (
	PaymentType VARCHAR(32) PRIMARY KEY,
	Description VARCHAR(128)
);

CREATE TABLE CHSC_PAYMENTFOWARD (
	DBID VARCHAR(16) NOT NULL,
	PaymentID INTEGER NOT NULL,
	FowardPaymentDBID VARCHAR(16) NOT NULL,
	FowardPaymentID INTEGER NOT NULL,
	AmountUsed NUMBER(15,2),
	PRIMARY KEY (DBID, PaymentID, FowardPaymentDBID, FowardPaymentID)
);

CREATE TABLE CHSC_PAYMENT_ATTACHMENTS (
	DBID VARCHAR(16) NOT NULL,
	PaymentID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	Attachment BLOB,
	FileName VARCHAR(255),
	Description VARCHAR(4000),
	Note VARCHAR(4000),
	ReminderDBID VARCHAR(16),
	ReminderID INTEGER,
	TagKey VARCHAR(255),
	TagValue VARCHAR(255),
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR(64),
	PRIMARY KEY (DBID, PaymentID, AttachmentID)
);

CREATE TABLE CHSC_ACCOUNTINGPERIOD (
	AccountingPeriod INTEGER PRIMARY KEY,
	Label VARCHAR(128),
	Notes VARCHAR(4000),
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR(64)
);

CREATE TABLE CHSC_ACCOUNTADJUSTMENT (
	AccountID VARCHAR(32) NOT NULL,
	Sequence INTEGER NOT NULL,
	AdjustmentDate TIMESTAMP,
	TotalPrice NUMBER(15,2),
	Description VARCHAR(4000),
	PONumber VARCHAR(64),
	InvoiceNumber VARCHAR(64),
	PRIMARY KEY (AccountID, Sequence)
);

CREATE TABLE CHSC_BUYSELL_COMPANY (
	BSID VARCHAR(32) PRIMARY KEY,
	ResellOverhead NUMBER(7,4),
	OverheadFromGrossSale VARCHAR(1)
);
