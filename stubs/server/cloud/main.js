// Stand-in for the app's backend cloud code (the maker's is not available), written from the app's
// callers: every ParseCloud function the app calls, doing its work on the database. Coins move only
// together with a CoinsHistory row. Catalogue data and switches come from ../data.json; switches can
// be overridden at run time through parse-server's Config (PUT /parse/config with the master key).
const crypto = require('crypto');
const data = require('../data.json');

const M = { useMasterKey: true };
const DAY = 24 * 60 * 60 * 1000;
const CLIENT_ID = 'mpaisa-test.apps.googleusercontent.com';

/** UTC calendar day of a date, e.g. "2024-05-31". */
const utcDay = (date = new Date()) => new Date(date).toISOString().slice(0, 10);

/** The switches: the data file's, overridden by parse-server's Config. */
async function switches() {
    return { ...data.switches, ...(await Parse.Config.get(M)).attributes };
}

/** A new row of a per-user class, readable by its owner only. */
function ownRow(className, ownerId, fields) {
    const acl = new Parse.ACL();
    acl.setReadAccess(ownerId, true);
    const row = new Parse.Object(className, fields);
    row.setACL(acl);
    return row;
}

/** Adds coins to the user (not yet saved) and returns the matching CoinsHistory row. */
function credit(user, title, coins) {
    user.increment('coins', coins);
    return ownRow('CoinsHistory', user.id, { user: user.id, title, coins });
}

/** Runs the user's calls one after another, so balance checks and one-time claims cannot race. */
const queues = new Map();
function serial(userId, task) {
    const run = (queues.get(userId) || Promise.resolve()).then(task);
    queues.set(userId, run.catch(() => {}));
    return run;
}

/** Defines a function for a signed-in user; the handler gets the fresh user row and the params. */
function userFunction(name, handler) {
    Parse.Cloud.define(name, request => {
        if (!request.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Invalid session token');
        return serial(request.user.id, async () => handler(await request.user.fetch(M), request.params || {}, request));
    });
}

/** Refills the day's Ludo games on the first use of a new UTC day. */
function refillLudo(user) {
    if (user.get('ludoDay') !== utcDay()) user.set({ ludoLeft: data.ludoGamesPerDay, ludoDay: utcDay() });
}

// ---- Sign-in: keys for the device data set, then the Google sign-in stand-in's id token ----

const dynamicKeyLength = [16, 24, 32][crypto.randomInt(3)];
const keys = {
    customKey: crypto.randomBytes(8).toString('hex'),
    dynamicKeyLength,
    key: crypto.randomBytes(16).toString('hex'),
    initVector: crypto.randomBytes(8).toString('hex'),
};

Parse.Cloud.define('initData', () => keys);

/** Decrypts the app's data set: AES/CBC/PKCS5 with the initData keys, Base64 cipher text. */
function decryptDataSet(dataSet) {
    const key = Buffer.from(keys.customKey + keys.key, 'utf8').subarray(0, keys.dynamicKeyLength);
    const decipher = crypto.createDecipheriv(`aes-${keys.dynamicKeyLength * 8}-cbc`, key, Buffer.from(keys.initVector, 'utf8'));
    const json = Buffer.concat([decipher.update(Buffer.from(dataSet, 'base64')), decipher.final()]).toString('utf8');
    return JSON.parse(json);
}

/** The payload of an unsigned Google-style id token for this app, or null. */
function readIdToken(token) {
    try {
        const payload = JSON.parse(Buffer.from(String(token).split('.')[1], 'base64url').toString('utf8'));
        return payload.iss === 'https://accounts.google.com' && payload.aud === CLIENT_ID && payload.sub ? payload : null;
    } catch (e) {
        return null;
    }
}

/** Credits the inviter named by the Play referrer ("...uid=<inviterId>...") for a new user. */
async function creditReferral(user, playReferrer) {
    const match = /uid=([A-Za-z0-9]+)/.exec(playReferrer || '');
    const inviter = match && match[1] !== user.id && await new Parse.Query(Parse.User).get(match[1], M).catch(() => null);
    if (!inviter) return;
    const { me, friend } = data.inviteCoins;
    inviter.increment('referCount');
    inviter.increment('referCoins', me);
    await Parse.Object.saveAll([
        inviter, credit(inviter, `Invite: ${user.get('full_name')}`, me),
        ownRow('Referrals', inviter.id, { referBy: inviter.id, user: user.id, name: user.get('full_name'), coins: me }),
        user.set('referredBy', inviter.id), credit(user, 'Invite bonus', friend),
    ], M);
}

Parse.Cloud.define('loginWithGoogle2', async ({ params }) => {
    const token = readIdToken(params.accessToken);
    if (!token) return { code: 400, message: 'Invalid sign-in token' };
    let device;
    try {
        device = decryptDataSet(params.dataSet);
    } catch (e) {
        return { code: 422, message: 'Device data could not be read' };
    }
    let user = await new Parse.Query(Parse.User).equalTo('googleId', token.sub).first(M);
    const isNew = !user;
    if (isNew) {
        user = new Parse.User({
            username: `google_${token.sub}`, password: crypto.randomBytes(16).toString('hex'), googleId: token.sub,
            email: token.email, full_name: token.name || '', photo_url: token.picture || '',
            coins: 0, referCoins: 0, referCount: 0, lastInviteClaimed: 0, streak: 0, streakBadges: [],
            status: (await switches()).newUserStatus, group: data.newUser.group, country: data.newUser.country,
        });
        refillLudo(user);
        await user.signUp(null, M);
    }
    user.set({ device, brand: device.brand, model: device.model, advertisingId: device.advertisingId, device_id: device.device_id, appVersion: params.appVersion });
    await user.save(null, M);
    if (isNew) await creditReferral(user, params.playReferrer);
    const session = await Parse.User.loginAs(user.id);
    return { code: 200, message: isNew ? 'Account created' : 'Welcome back', sessionToken: session.getSessionToken() };
});

// ---- Returning user ----

userFunction('getData', async (user, params, request) => {
    const s = await switches();
    if (Number(params.appVersion) < s.minVersion) return { code: 201, message: 'Update available', url: s.updateUrl };
    if (s.maintenance) return { code: 402, message: 'The app is under maintenance' };
    const status = user.get('status');
    if (status === 'restricted') return { code: 410, message: 'Your account has been restricted for unusual activity.' };
    if (status === 'banned') return { code: 403, message: 'Your account has been banned.' };
    refillLudo(user);
    if (!user.get('ludoToken')) user.set('ludoToken', crypto.randomBytes(16).toString('hex'));
    await user.save(null, M);
    return {
        code: 200, message: 'OK', userIp: request.ip, status,
        badgesCoins: data.badgesCoins,
        inviteInfo: { me: String(data.inviteCoins.me), friend: String(data.inviteCoins.friend) },
        isTestMode: s.isTestMode, isPlaytimeShow: s.isPlaytimeShow, isAppTaskShow: s.isAppTaskShow, isRateDirect: s.isRateDirect,
        shouldShowReviewUI: s.shouldShowReviewUI && user.get('reviewState') !== 'rated',
        day7Streak: data.day7Streak, isLudoAvailable: s.isLudoAvailable,
        token: user.get('ludoToken'),
    };
});

userFunction('setReviewed', async (user, params) => {
    await user.save({ reviewState: params.state, reviewedAt: new Date() }, M);
    return { code: 200, message: 'Saved' };
});

// ---- Redeem ----

userFunction('getRRData', async (user, params) => {
    const query = new Parse.Query('Rewards').equalTo('isActive', true).lessThanOrEqualTo('version', Number(params.appVersion) || 0);
    if (!params.isDebug) query.equalTo('isDebug', false);
    return { code: 200, message: 'OK', data: await query.ascending('priority', 'order_value').limit(1000).find(M) };
});

userFunction('redeemReward', async (user, params) => {
    const reward = await new Parse.Query('Rewards').equalTo('reward_no', params.reward_no).first(M);
    if (!reward) return { code: 404, message: 'This reward does not exist.' };
    if (!reward.get('isActive')) return { code: 403, message: 'This reward is not available right now.' };
    if (reward.get('isOnce') && await new Parse.Query('RewardsHistory').equalTo('user', user.id).equalTo('reward_no', reward.get('reward_no')).first(M)) {
        return { code: 409, message: 'This reward can be redeemed only once.' };
    }
    const coin = reward.get('coin');
    if ((user.get('coins') || 0) < coin) return { code: 402, message: 'You do not have enough coins for this reward.' };
    await Parse.Object.saveAll([user, credit(user, `Redeemed ${reward.get('name')}`, -coin), ownRow('RewardsHistory', user.id, {
        user: user.id, reward_no: reward.get('reward_no'), name: reward.get('name'), game: reward.get('game'), icon: reward.get('icon'),
        coins: coin, code: '', pin: '', status: 'Pending', note: 'Your request is being processed.', account: params.userInput || '',
        isAccountRequired: reward.get('isAccRequired'),
    })], M);
    return { code: 200, message: 'Your redeem request has been submitted.' };
});

// ---- Streaks and scratch cards ----

userFunction('creditStreak', async user => {
    const last = user.get('lastStreakAt');
    if (last && utcDay(last) === utcDay()) return { code: 409, message: 'Today\'s streak is already collected.' };
    const streak = last && utcDay(last) === utcDay(Date.now() - DAY) ? user.get('streak') + 1 : 1;
    user.set({ streak, lastStreakAt: new Date() });
    const rows = [ownRow('ScratchCard', user.id, { user: user.id, coins: data.scratchCoins[(streak - 1) % data.scratchCoins.length], isCollected: false })];
    for (const [badge, coins] of Object.entries(data.badgesCoins)) {
        if (streak >= Number(badge.slice(3)) && !(user.get('streakBadges') || []).includes(badge)) {
            user.addUnique('streakBadges', badge);
            rows.push(credit(user, `${badge.slice(3)} Days Streak badge`, coins));
        }
    }
    if (streak % 7 === 0) rows.push(credit(user, '7 Days Streak', data.day7Streak));
    await Parse.Object.saveAll([user, ...rows], M);
    return { code: 200, message: `Day ${streak} streak collected. You got a scratch card!`, streak };
});

userFunction('claimScratchCard', async (user, params) => {
    const card = await new Parse.Query('ScratchCard').get(params.scratchCardId, M).catch(() => null);
    if (!card || card.get('user') !== user.id) return { code: 404, message: 'Scratch card not found.' };
    if (card.get('isCollected')) return { code: 409, message: 'This scratch card is already claimed.' };
    await Parse.Object.saveAll([card.set('isCollected', true), user, credit(user, 'Scratch card', card.get('coins'))], M);
    return { code: 200, message: `You won ${card.get('coins')} coins.` };
});

// ---- Invite reward timeline ----

userFunction('claimTimelineReward', async (user, params) => {
    const reward = await new Parse.Query('RewardsTimeline').equalTo('isActive', true).get(params.rewardId, M).catch(() => null);
    if (!reward) return { code: 404, message: 'This reward does not exist.' };
    if ((user.get('referCount') || 0) < reward.get('invites')) return { code: 403, message: `Invite ${reward.get('invites')} friends to unlock this reward.` };
    const claimed = (await new Parse.Query('RewardsTimelineHistory').equalTo('user', user.id).find(M)).map(h => h.get('reward'));
    if (claimed.includes(reward.id)) return { code: 409, message: 'This reward is already claimed.' };
    const earlier = await new Parse.Query('RewardsTimeline').equalTo('isActive', true).lessThan('invites', reward.get('invites')).find(M);
    if (earlier.some(r => !claimed.includes(r.id))) return { code: 412, message: 'Claim the earlier rewards first.' };
    user.set('lastInviteClaimed', reward.get('invites'));
    if (reward.get('rewardType') === 'product') {
        const { name, phone, altPhone, address, pincode, state, city } = params;
        await Parse.Object.saveAll([user, ownRow('RewardsTimelineHistory', user.id, {
            user: user.id, reward: reward.id, isClaimed: false, status: 'pending', name, phone, altPhone, address, pincode, state, city,
        })], M);
        return { code: 200, message: 'Your claim has been submitted.' };
    }
    await Parse.Object.saveAll([user, credit(user, `Invite reward: ${reward.get('invites')} invites`, reward.get('rewardCoins')),
        ownRow('RewardsTimelineHistory', user.id, { user: user.id, reward: reward.id, isClaimed: true, status: 'claimed' })], M);
    return { code: 200, message: `${reward.get('rewardCoins')} coins added.` };
});

// ---- Ludo ----

/** Spends one of the day's games and returns a fresh game token, or a refusal reply. */
async function startLudo(user) {
    if (!(await switches()).isLudoAvailable) return { reply: { code: 404, message: 'Ludo is not available.' } };
    refillLudo(user);
    if (user.get('ludoLeft') < 1) {
        await user.save(null, M);
        return { reply: { code: 401, message: 'No games left today.' } };
    }
    user.increment('ludoLeft', -1);
    const token = crypto.randomBytes(16).toString('hex');
    await user.save({ ludoToken: token }, M);
    return { token };
}

userFunction('playLudo', async user => {
    const { reply, token } = await startLudo(user);
    return reply || { code: 200, message: 'OK', url: token, token };
});

userFunction('generateLudoURL', async user => {
    const { reply, token } = await startLudo(user);
    return reply || { code: 200, message: 'OK', url: `${data.ludoUrl}?uid=${user.id}&token=${token}` };
});
