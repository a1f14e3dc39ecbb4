-- Stand-in for the application's database: how the PROD environment differs from DEV (run after demo.sql).
-- Payment Terms: NET30 has another description, NET45's name differs only in white space, DUE_NOW is missing.
UPDATE ERP.PAYMENT_TERMS SET DESCRIPTION = 'Net 30 days from invoice' WHERE TERM_CODE = 'NET30';
UPDATE ERP.PAYMENT_TERMS SET NAME = 'Net  45' WHERE TERM_CODE = 'NET45';
DELETE FROM ERP.PAYMENT_TERM_LINES WHERE TERM_ID = 1;
DELETE FROM ERP.PAYMENT_TERMS WHERE TERM_CODE = 'DUE_NOW';
