-- 建库、建表和模块30(文章浏览)所需的数据，可重复执行：su postgres -c psql < src/main/sql/oa.sql
SELECT 'CREATE ROLE oa LOGIN PASSWORD ''oa''' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'oa')\gexec
SELECT 'CREATE DATABASE oa OWNER oa' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'oa')\gexec
\c oa
SET ROLE oa;
DROP TABLE IF EXISTS LM, LMBZ, SX, ZD, ZJ, YJ, WZ, WZFJ, WZGL;
-- 栏目、版主
CREATE TABLE LM (LMID int PRIMARY KEY, LMMC varchar(100), SJLM int DEFAULT 0);
CREATE TABLE LMBZ (LMID int, YGID int, PRIMARY KEY (LMID, YGID));
-- 模块、字段
CREATE TABLE SX (SXID int PRIMARY KEY, SXMC varchar(100), SXLM int, SXSX int, SXBM varchar(50), SXFJ varchar(50), SXFJLJ varchar(200), SXGL varchar(50));
CREATE TABLE ZD (ZDID int PRIMARY KEY, ZDSX int, ZDBJSX int, ZDMC varchar(50), ZDLX varchar(20), ZDLB int);
-- 主键、留言
CREATE TABLE ZJ (BM varchar(50) PRIMARY KEY, ZJ int);
CREATE TABLE YJ (YJID int PRIMARY KEY, FJRXM varchar(50), FJRID int, SJRXM varchar(50), SJRID int, YJBT varchar(200), YJNR text, FSSJ timestamp);
-- 文章、附件、管理人员
CREATE TABLE WZ (WZID int PRIMARY KEY, WZBT varchar(200), WZNR text);
CREATE TABLE WZFJ (FJID int PRIMARY KEY, JLID int, FJMC varchar(200), FJLJ varchar(300), SCRY varchar(50), SCSJ timestamp);
CREATE TABLE WZGL (JLID int, YGID int, PRIMARY KEY (JLID, YGID));
INSERT INTO LM VALUES (1, '信息中心', 0), (5, '公司新闻', 1);
INSERT INTO LMBZ VALUES (5, 1);
INSERT INTO SX VALUES (30, '文章浏览', 5, 1, 'WZ', 'WZFJ', 'upload/article/', 'WZGL');
INSERT INTO ZD VALUES (1, 30, 1, 'WZID', 'int', 2), (2, 30, 2, 'WZBT', 'varchar', 1), (3, 30, 3, 'WZNR', 'text', 1);
