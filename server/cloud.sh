#!/usr/bin/env bash
# The app's cloud backend on this machine: PostgreSQL (Debian) and parse-server (npm) on
# 127.0.0.1:1337, with the settings of config.json, which the app's back4app_* strings point at;
# and the FCM stand-in server (stubs/fcm-server.js) on the address of the app's fcm_send_url.
# Usage: server/cloud.sh start | stop     (start installs what is missing first)
set -euo pipefail
cd "$(dirname "$0")"
cluster() { pg_lsclusters -h | awk 'NR == 1 { print $1, $2 }'; }
fcm_url=$(sed -n 's|.*name="fcm_send_url"[^>]*>\(.*\)</string>.*|\1|p' ../src/main/res/values/strings_cloud.xml)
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
    nohup node ../stubs/fcm-server.js "$fcm_url" > fcm-server.log 2>&1 &
    echo $! > fcm-server.pid
    for _ in $(seq 120); do
      # The FCM stand-in answers a GET with 405: any answer means it listens.
      curl -sf http://127.0.0.1:1337/parse/health > /dev/null && curl -s -o /dev/null "$fcm_url" &&
        { echo "cloud backend: up"; exit 0; }
      sleep 0.5
    done
    echo "cloud backend: a server did not start, see server/parse-server.log and server/fcm-server.log"; exit 1 ;;
  stop)
    for pid in parse-server.pid fcm-server.pid; do
      [ -f $pid ] && kill "$(cat $pid)" 2> /dev/null || true
      rm -f $pid
    done
    pg_ctlcluster $(cluster) stop 2> /dev/null || true
    echo "cloud backend: stopped" ;;
  *) echo "usage: $0 start|stop"; exit 2 ;;
esac
