#!/usr/bin/env bash
# Starts the machine's PostgreSQL cluster and creates the service's role and database where they are absent.
set -e
command -v pg_ctlcluster >/dev/null || { apt-get update -qq && apt-get install -y -qq postgresql; }
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$version" main
cluster=$(pg_lsclusters -h | head -1 | awk '{print $1, $2}')
pg_ctlcluster $cluster start 2>/dev/null || true
until pg_isready -q; do sleep 1; done
psql_su() { su postgres -c "psql -tAc \"$1\""; }
[ "$(psql_su "select 1 from pg_roles where rolname = 'fileservice'")" = 1 ] ||
    psql_su "create role fileservice login password 'fileservice'"
[ "$(psql_su "select 1 from pg_database where datname = 'fileservice'")" = 1 ] ||
    psql_su "create database fileservice owner fileservice"
