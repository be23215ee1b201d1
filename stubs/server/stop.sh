#!/bin/bash
# Stops what start.sh started: the node process by its pid, then the PostgreSQL cluster.
cd "$(dirname "$0")"
if [ -f server.pid ]; then
    pid=$(cat server.pid)
    kill "$pid" 2>/dev/null
    for i in $(seq 1 40); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    rm -f server.pid
fi
cluster=$(pg_lsclusters -h 2>/dev/null | awk 'NR==1 {print $1" "$2}')
[ -n "$cluster" ] && pg_ctlcluster $cluster stop -m fast 2>/dev/null
exit 0
