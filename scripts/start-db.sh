#!/usr/bin/env bash
# 测试与示例所用的数据库：缺少时从 Debian 安装 MariaDB，在 localhost 上启动，
# 再建库 privivex、用户 privivex（密码 privivex）和 src/test/resources/schema.sql 中的表。
set -eu
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS privivex;
CREATE USER IF NOT EXISTS 'privivex'@'localhost' IDENTIFIED BY 'privivex';
GRANT ALL ON privivex.* TO 'privivex'@'localhost';
SQL
mysql privivex < src/test/resources/schema.sql
