#!/bin/bash
# Starts the backend stand-in (as root, no systemd): PostgreSQL from Debian with a fresh database,
# then parse-server (REST, cloud code, LiveQuery) on 127.0.0.1:1337 and the outside-API stand-ins on
# 127.0.0.1:443. Makes what a new machine lacks: packages, node modules, the TLS certificate for the
# outside APIs' host names and a Java trust store holding it (tls/, see hosts for the name mapping).
set -euo pipefail
cd "$(dirname "$0")"
bash stop.sh   # a backend still running from an earlier start would keep the port
if ! command -v pg_ctlcluster >/dev/null || ! command -v openssl >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql openssl
fi
[ -d node_modules ] || npm ci --no-audit --no-fund

if [ ! -f tls/truststore.jks ]; then
    mkdir -p tls
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=outside-api-stand-in" \
        -addext "subjectAltName=DNS:api.postalpincode.in,DNS:www.ayetstudios.com" \
        -keyout tls/key.pem -out tls/cert.pem 2>/dev/null
    # The JDK's own CAs plus this certificate, so the test JVM still trusts everything else.
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
    cp "$java_home/lib/security/cacerts" tls/truststore.jks && chmod u+w tls/truststore.jks
    keytool -importcert -noprompt -alias outside-api-stand-in -file tls/cert.pem -keystore tls/truststore.jks -storepass changeit >/dev/null 2>&1
fi

cluster=$(pg_lsclusters -h | awk 'NR==1 {print $1" "$2}')
pg_ctlcluster $cluster start 2>/dev/null || true
for i in $(seq 1 30); do pg_isready -q -h 127.0.0.1 && break; sleep 0.5; done
su postgres -c "PGOPTIONS='-c client_min_messages=warning' psql -q -c 'DROP DATABASE IF EXISTS parse' -c 'DROP ROLE IF EXISTS parse' -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\" -c 'CREATE DATABASE parse OWNER parse'"

nohup node index.js > server.log 2>&1 &
echo $! > server.pid
for i in $(seq 1 120); do
    if curl -sf http://127.0.0.1:1337/parse/health >/dev/null && curl -sf --cacert tls/cert.pem \
        --resolve api.postalpincode.in:443:127.0.0.1 https://api.postalpincode.in/pincode/0 >/dev/null; then
        echo "backend stand-in up (pid $(cat server.pid))"; exit 0
    fi
    kill -0 "$(cat server.pid)" 2>/dev/null || break
    sleep 0.5
done
echo "backend stand-in did not come up"; cat server.log; exit 1
