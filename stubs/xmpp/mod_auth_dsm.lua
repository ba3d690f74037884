-- Stand-in for the chat server's account check: SASL "SERVICETOKEN" for the app's XMPP login.
-- The app sends base64("serviceToken=<tok>&DeviceType=0&DeviceID=<id>&appID=..."); the HTTP stand-in issues
-- <tok> as "<userID>.<hex HMAC-SHA256(dsm_token_secret, userID)>", so the token alone names and proves the user.
local sasl = require "util.sasl";
local hmac_sha256 = require "util.hashes".hmac_sha256;

local secret = module:get_option_string("dsm_token_secret", "standin-token-secret");

local function servicetoken(self, message)
	local token = message and message:match("serviceToken=([^&]*)");
	local user, mac = (token or ""):match("^([^.]+)%.(%x+)$");
	if not user or hmac_sha256(secret, user, true) ~= mac:lower() then
		return "failure", "not-authorized", "Invalid service token";
	end
	self.username = user;
	return "success";
end
sasl.registerMechanism("SERVICETOKEN", { "servicetoken" }, servicetoken);

local provider = { name = "dsm" };

function provider.test_password() return nil, "Passwords are not used"; end
function provider.get_password() return nil, "Passwords are not used"; end
function provider.set_password() return nil, "Passwords are not used"; end
-- every user id can receive messages (offline storage needs the user to exist)
function provider.user_exists(username) return username ~= nil and username ~= ""; end
function provider.create_user() return nil, "Accounts come from the HTTP stand-in"; end
function provider.delete_user() return nil, "Accounts come from the HTTP stand-in"; end
function provider.users() return function() end; end
function provider.get_sasl_handler()
	return sasl.new(module.host, { servicetoken = true });
end

module:add_item("auth-provider", provider);
