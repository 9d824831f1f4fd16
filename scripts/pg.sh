#!/bin/sh
# The project's PostgreSQL 15 on loopback, run as root with no password prompt.
#   sh scripts/pg.sh start   # initdb on first use, start on 127.0.0.1:55432, create role and database
#                            # "solvovex" (password solvovex) and apply server/src/main/resources/db/*.sql
#                            # when the database is new
#   sh scripts/pg.sh reset   # drop the database and create it anew with the schema
#   sh scripts/pg.sh stop
set -eu
BIN=/usr/lib/postgresql/15/bin
DIR=${PGDIR:-/tmp/solvovex-pg}      # data in $DIR/data, socket in $DIR/run, log in $DIR/server.log
PORT=${PGPORT:-55432}
DB=${PGDB:-solvovex}        # another name gives a separate database (parallel work)
SQL=$(cd "$(dirname "$0")/../server/src/main/resources/db" && pwd)
cd /tmp                             # postgres can't read root's working directory
as_pg() { runuser -u postgres -- "$@"; }
psql_su() { as_pg $BIN/psql -h "$DIR/run" -p "$PORT" -U postgres -v ON_ERROR_STOP=1 -qAt "$@"; }
create_db() {
  psql_su -d postgres -c "CREATE DATABASE $DB OWNER $DB"
  # Oracle's functions that the given SQL calls (nvl, listagg, dual, ...): orafce keeps them in the
  # schema oracle, which goes on the database's search path; creating it needs the superuser
  psql_su -d $DB -c "CREATE EXTENSION orafce" -c "ALTER DATABASE $DB SET search_path = \"\$user\", public, oracle"
  for f in "$SQL"/*.sql; do
    [ -f "$f" ] || continue
    PGPASSWORD=$DB $BIN/psql -h 127.0.0.1 -p "$PORT" -U $DB -d $DB -v ON_ERROR_STOP=1 -q -f "$f"
  done
}
case "${1:-}" in
start|reset)
  mkdir -p "$DIR/run"; chown postgres:postgres "$DIR" "$DIR/run"
  if [ ! -f "$DIR/data/PG_VERSION" ]; then
    as_pg $BIN/initdb -D "$DIR/data" -U postgres --auth-local=peer --auth-host=scram-sha-256 \
          -E UTF8 --locale=C.UTF-8 >"$DIR/initdb.log"
  fi
  if ! as_pg $BIN/pg_ctl -D "$DIR/data" status >/dev/null; then
    as_pg $BIN/pg_ctl -D "$DIR/data" -l "$DIR/server.log" -w \
          -o "-c port=$PORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$DIR/run" start
  fi
  psql_su -d postgres -c "SELECT 1 FROM pg_roles WHERE rolname = '$DB'" | grep -q 1 ||
    psql_su -d postgres -c "CREATE ROLE $DB LOGIN PASSWORD '$DB'"
  [ "$1" = reset ] && psql_su -d postgres -c "DROP DATABASE IF EXISTS $DB WITH (FORCE)"
  psql_su -d postgres -c "SELECT 1 FROM pg_database WHERE datname = '$DB'" | grep -q 1 || create_db
  PGPASSWORD=$DB $BIN/psql -h 127.0.0.1 -p "$PORT" -U $DB -d $DB -Atc "select 'db ok: ' || current_date"
  ;;
stop)
  as_pg $BIN/pg_ctl -D "$DIR/data" -m fast -w stop
  ;;
*) echo "usage: $0 start|reset|stop" >&2; exit 2 ;;
esac
