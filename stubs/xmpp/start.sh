#!/bin/bash
# Starts the XMPP stand-in (hosts.md H3): a private prosody on 127.0.0.1:15222 (c2s) and 15347 (component
# events.chat.example), state in /tmp. Idempotent: returns at once when it already listens.
here=$(cd "$(dirname "$0")" && pwd)
export DSM_XMPP_HOME=$here DSM_XMPP_STATE=${DSM_XMPP_STATE:-/tmp/dsm-xmpp}
listening() { (exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null; }
listening && exit 0
command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
mkdir -p "$DSM_XMPP_STATE/data" "$DSM_XMPP_STATE/certs"
nohup prosody --config "$here/prosody.cfg.lua" >"$DSM_XMPP_STATE/stdout.log" 2>&1 </dev/null &
echo $! >"$DSM_XMPP_STATE/prosody.pid"
for _ in $(seq 1 50); do listening && exit 0; sleep 0.2; done
echo "prosody did not start; see $DSM_XMPP_STATE/prosody.log" >&2
cat "$DSM_XMPP_STATE/stdout.log" "$DSM_XMPP_STATE/prosody.log" >&2 2>/dev/null
exit 1
