-- 行情入库表 (cfg/tasks.xml 的 jdbcTable): 列与 007 的 insert、max(pubnum)/max(seqnum) 及备份的 left(recordtimestamp,8) 一致
CREATE TABLE IF NOT EXISTS ezsr_fast_udp (pubnum BIGINT, bcasttype VARCHAR, setid VARCHAR, seqnum BIGINT, recordtimestamp VARCHAR, mdtext TEXT);
CREATE TABLE IF NOT EXISTS ezsr_fast_tcp (pubnum BIGINT, bcasttype VARCHAR, setid VARCHAR, seqnum BIGINT, recordtimestamp VARCHAR, mdtext TEXT);
