-- Stand-in for the app's chat server (hosts.md H3): a private prosody on loopback, started by start.sh.
-- Paths under /tmp are filled in by start.sh (DSM_XMPP_STATE).
local state = os.getenv("DSM_XMPP_STATE") or "/tmp/dsm-xmpp";
local here = os.getenv("DSM_XMPP_HOME") or ".";

daemonize = false;
-- start.sh records the pid (mod_posix is off: it would daemonize)
data_path = state .. "/data";
log = { { levels = { min = "info" }, to = "file", filename = state .. "/prosody.log" } };
plugin_paths = { here };
certificates = state .. "/certs";
run_as_root = true;

interfaces = { "127.0.0.1" };
c2s_interfaces = { "127.0.0.1" };
c2s_ports = { 15222 };
component_interfaces = { "127.0.0.1" };
component_ports = { 15347 };
admin_interfaces = {};
-- plain streams: no certificates, no STARTTLS, no outbound server links
c2s_require_encryption = false;
s2s_require_encryption = false;
modules_disabled = { "s2s", "tls", "posix" };
modules_enabled = { "roster", "saslauth", "disco", "offline", "vcard_legacy", "private", "ping", "privacy_lists", "muc_status_order" };
storage = "memory";
authentication = "dsm";
dsm_token_secret = os.getenv("DSM_TOKEN_SECRET") or "standin-token-secret";

VirtualHost "chat.example"

Component "conference.chat.example" "muc"
	muc_room_default_persistent = true
	muc_room_default_members_only = true
	muc_room_default_allow_member_invites = true
	muc_room_default_public_jids = true
	restrict_room_creation = false
	-- the app keeps each room's messages itself and joins again each time it uses a room: a join brings no history
	max_history_messages = 0

Component "events.chat.example"
	component_secret = os.getenv("DSM_EVENTS_SECRET") or "standin-events"

-- IM gateways for the app's third-party accounts: each plays its legacy network (mod_dsm_gateway.lua)
Component "msn.chat.example" "dsm_gateway"
Component "gtalk.chat.example" "dsm_gateway"
Component "icq.chat.example" "dsm_gateway"
Component "yahoo.chat.example" "dsm_gateway"
Component "renren.chat.example" "dsm_gateway"
