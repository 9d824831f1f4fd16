-- licence certificate: CertManageBPO stores the uploaded certificate file as bytes (Sql.setBlob) and
-- reads it back as bytes (getBlobAsByteArray), so the column holds bytes
alter table sep.digitalcertinfo alter column digitalcert type bytea using convert_to(digitalcert, 'UTF8');
