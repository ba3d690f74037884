-- Stand-in for the chat server's IM gateways (msn, gtalk, icq, yahoo, renren): loaded on each gateway
-- component, it plays that legacy network itself, all in memory. In-band registration (jabber:iq:register)
-- binds a legacy name and password to the user (the first use of a name sets its password); presence to the
-- gateway logs that account in and out; the other legacy accounts registered here are the user's roster
-- contacts ("name\40host@gateway", XEP-0106), and chat to a contact reaches the user who holds it.
local st = require "util.stanza";
local jid = require "util.jid";
local rostermanager = require "core.rostermanager";

local accounts = {}; -- contact JID -> { name, password, user (bare JID while registered), online }
local held = {};     -- user's bare JID -> contact JID of the account registered

local function contact_of(name) return jid.prep(jid.join(jid.escape(name), module.host)); end

-- calls fn for each other account that a user holds
local function each_other(contact, fn)
	for other, account in pairs(accounts) do
		if other ~= contact and account.user then fn(other, account); end
	end
end

-- puts the item (or nothing) under contact in the user's roster and tells the user's clients
local function set_contact(user, contact, item)
	local node, host = jid.split(user);
	local roster = rostermanager.load_roster(node, host);
	roster[contact] = item;
	rostermanager.save_roster(node, host, roster, contact);
	rostermanager.roster_push(node, host, contact);
end

local function presence(from, to, type)
	module:send(st.presence({ from = from, to = to, type = type }));
end

-- logs the account in (true) or out: the gateway and the online contacts show it to each other
local function set_online(contact, online)
	local account = accounts[contact];
	local type = not online and "unavailable" or nil;
	account.online = online;
	presence(module.host, account.user, type);
	each_other(contact, function(other, a)
		if a.online then
			presence(contact, a.user, type);
			presence(other, account.user, type);
		end
	end);
end

local function unregister(user)
	local contact = held[user];
	if accounts[contact].online then set_online(contact, false); end
	held[user], accounts[contact].user = nil, nil;
	each_other(contact, function(other, a)
		set_contact(user, other, nil);
		set_contact(a.user, contact, nil);
	end);
end

local function register(user, contact)
	held[user], accounts[contact].user = contact, user;
	each_other(contact, function(other, a)
		set_contact(user, other, { subscription = "both", name = a.name, groups = {} });
		set_contact(a.user, contact, { subscription = "both", name = accounts[contact].name, groups = {} });
	end);
end

module:hook("iq-get/host/jabber:iq:register:query", function(event)
	local account = accounts[held[jid.bare(event.stanza.attr.from)]];
	local reply = st.reply(event.stanza):query("jabber:iq:register");
	if account then
		reply:tag("registered"):up():text_tag("username", account.name):text_tag("password", account.password);
	else
		reply:text_tag("instructions", "Enter the name and password of your account."):tag("username"):up():tag("password");
	end
	event.origin.send(reply);
	return true;
end);

module:hook("iq-set/host/jabber:iq:register:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local user, query = jid.bare(stanza.attr.from), stanza.tags[1];
	if query:get_child("remove") then
		if not held[user] then
			local reply = st.error_reply(stanza, "auth", "registration-required");
			reply:get_child("error").attr.code = "407"; -- the app reads the legacy error code
			origin.send(reply);
			return true;
		end
		unregister(user);
		origin.send(st.reply(stanza));
		return true;
	end
	local name, password = query:get_child_text("username"), query:get_child_text("password");
	local contact = name and name ~= "" and password and password ~= "" and contact_of(name);
	if not contact then
		origin.send(st.error_reply(stanza, "modify", "not-acceptable", "Name and password are required"));
		return true;
	end
	local account = accounts[contact];
	if account and account.password ~= password then
		origin.send(st.error_reply(stanza, "auth", "not-authorized", "Wrong name or password"));
		return true;
	end
	accounts[contact] = account or { name = name, password = password };
	if held[user] ~= contact then
		if held[user] then unregister(user); end
		if accounts[contact].user then unregister(accounts[contact].user); end
		register(user, contact);
	end
	origin.send(st.reply(stanza));
	return true;
end);

module:hook("presence/host", function(event)
	local contact, type = held[jid.bare(event.stanza.attr.from)], event.stanza.attr.type;
	if contact and (type == nil or type == "unavailable") then
		set_online(contact, type == nil);
	end
	return true;
end);

-- contacts have no picture: an empty vCard (the app loads one for each contact's avatar)
module:hook("iq-get/bare/vcard-temp:vCard", function(event)
	event.origin.send(st.reply(event.stanza):tag("vCard", { xmlns = "vcard-temp" }));
	return true;
end);

local function carry(event)
	local origin, stanza = event.origin, event.stanza;
	local from, to = held[jid.bare(stanza.attr.from)], accounts[jid.bare(stanza.attr.to)];
	if not (from and to and to.user) then
		if stanza.attr.type ~= "error" then
			origin.send(st.error_reply(stanza, "cancel", from and "item-not-found" or "registration-required"));
		end
		return true;
	end
	local message = st.clone(stanza);
	message.attr.from, message.attr.to = from, to.user;
	module:send(message);
	return true;
end
module:hook("message/bare", carry);
module:hook("message/full", carry);
