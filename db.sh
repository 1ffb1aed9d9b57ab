#!/usr/bin/env bash
# Starts PostgreSQL and creates the service's role and database where absent.
set -e
command -v pg_ctlcluster >/dev/null || { apt-get update -qq && apt-get install -y -qq postgresql; }
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$version" main
cluster=$(pg_lsclusters -h | head -1 | awk '{print $1, $2}')
pg_lsclusters -h | grep -q online || { rm -f /var/run/postgresql/.s.PGSQL.*.lock; pg_ctlcluster $cluster start; }
psql_su() { su postgres -c "psql -tAc \"$1\""; }
[ "$(psql_su "select 1 from pg_roles where rolname = 'fileservice'")" = 1 ] ||
    psql_su "create role fileservice login password 'fileservice'"
[ "$(psql_su "select 1 from pg_database where datname = 'fileservice'")" = 1 ] ||
    psql_su "create database fileservice owner fileservice"
