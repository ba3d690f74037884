-- Stand-in detail for the app's Smack 3 client: its MUC user extension keeps only the last <status/> code,
-- so "201 room created" must come after "110 self-presence", or creating a room fails. Moves 201 to the end
-- of room presences delivered to this host's users.
local muc_user = "http://jabber.org/protocol/muc#user";

module:hook("presence/full", function(event)
	local x = event.stanza:get_child("x", muc_user);
	if not x then return; end
	local created = false;
	x:maptags(function(tag)
		if tag.name == "status" and tag.attr.code == "201" then
			created = true;
			return nil;
		end
		return tag;
	end);
	if created then
		x:tag("status", { code = "201" }):up();
	end
end, 10);
