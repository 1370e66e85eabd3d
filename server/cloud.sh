#!/usr/bin/env bash
# The app's cloud backend on this machine: PostgreSQL (Debian) and parse-server (npm) on
# 127.0.0.1:1337, with the settings of config.json, which the app's back4app_* strings point at.
# Usage: server/cloud.sh start | stop     (start installs what is missing first)
set -euo pipefail
cd "$(dirname "$0")"
cluster() { pg_lsclusters -h | awk 'NR == 1 { print $1, $2 }'; }
case "${1:-}" in
  start)
    if ! command -v pg_lsclusters > /dev/null || [ -z "$(cluster)" ]; then
      apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
    fi
    [ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund
    pg_ctlcluster $(cluster) start 2> /dev/null || true
    psql_do() { su postgres -c "psql -tAc \"$1\""; }
    [ "$(psql_do "SELECT 1 FROM pg_roles WHERE rolname = 'parse'")" = 1 ] ||
      psql_do "CREATE USER parse WITH PASSWORD 'parse'"
    [ "$(psql_do "SELECT 1 FROM pg_database WHERE datname = 'parsedb'")" = 1 ] ||
      su postgres -c "createdb -O parse parsedb"
    nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
    echo $! > parse-server.pid
    for _ in $(seq 120); do
      curl -sf http://127.0.0.1:1337/parse/health > /dev/null && { echo "cloud backend: up"; exit 0; }
      sleep 0.5
    done
    echo "cloud backend: parse-server did not start, see server/parse-server.log"; exit 1 ;;
  stop)
    [ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2> /dev/null || true
    rm -f parse-server.pid
    pg_ctlcluster $(cluster) stop 2> /dev/null || true
    echo "cloud backend: stopped" ;;
  *) echo "usage: $0 start|stop"; exit 2 ;;
esac
