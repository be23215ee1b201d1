// Stand-in for the app's backend: parse-server (REST, cloud code, LiveQuery) on 127.0.0.1:1337/parse,
// seeded from data.json, plus stand-ins for the two outside HTTPS APIs the app calls (the pincode
// lookup and the ayeT offers API) on 127.0.0.1:443, answering from outside.json.
const fs = require('fs');
const https = require('https');
const path = require('path');
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // logs go to stdout only (start.sh keeps them in server.log)
const { ParseServer } = require('parse-server');
const data = require('./data.json');
const outside = require('./outside.json');

/** Fills the catalogue classes (the database is new on every start), publicly readable, and creates
 *  the per-user classes, so the app's queries on them find no rows rather than no class. */
async function seed() {
    for (const name of ['CoinsHistory', 'Referrals', 'RewardsHistory', 'ScratchCard', 'RewardsTimelineHistory']) await new Parse.Schema(name).save();
    const rows = (className, list) => list.map(fields => {
        const row = new Parse.Object(className, fields);
        row.setACL(new Parse.ACL({ '*': { read: true } }));
        return row;
    });
    await Parse.Object.saveAll([
        ...rows('Rewards', data.rewards),
        ...rows('RewardsTimeline', data.timeline.map(t => ({ isActive: true, rewardCoins: 0, productImage: '', productTitle: '', productDescription: '', ...t }))),
        ...rows('FAQs', data.faqs),
    ], { useMasterKey: true });
}

/** GET https://api.postalpincode.in/pincode/<pin>, in the real API's reply shape. */
function pincode(pin) {
    const offices = outside.pincodes[pin];
    if (!offices) return [{ Message: 'No records found', Status: 'Error', PostOffice: null }];
    return [{
        Message: `Number of pincode(s) found:${offices.length}`, Status: 'Success',
        PostOffice: offices.map(o => ({ ...o, Country: 'India', Pincode: pin })),
    }];
}

/** GET https://www.ayetstudios.com/offers/offerwall_api/<slot>: app offers need the device's advertising id. */
function offers(query) {
    const gaid = query.get('gaid') || '';
    const list = !gaid ? [] : outside.offers
        .slice().sort((a, b) => b.conversion_rate - a.conversion_rate)
        .slice(0, Number(query.get('num_offers')) || 10)
        .map(({ conversion_rate, ...o }) => ({
            ...o, tracking_link: o.tracking_link.replace('{external_identifier}', encodeURIComponent(query.get('external_identifier') || '')).replace('{gaid}', encodeURIComponent(gaid)),
        }));
    return { status: 'success', num_offers: list.length, offers: list };
}

function startOutsideApis() {
    const tls = path.join(__dirname, 'tls');
    https.createServer({ key: fs.readFileSync(path.join(tls, 'key.pem')), cert: fs.readFileSync(path.join(tls, 'cert.pem')) }, (req, res) => {
        const url = new URL(req.url, `https://${req.headers.host}`);
        let match, body = null;
        if (url.hostname === 'api.postalpincode.in' && (match = /^\/pincode\/([^/]+)$/.exec(url.pathname))) body = pincode(match[1]);
        if (url.hostname === 'www.ayetstudios.com' && url.pathname.startsWith('/offers/offerwall_api/')) body = offers(url.searchParams);
        res.writeHead(body ? 200 : 404, { 'Content-Type': 'application/json' });
        res.end(JSON.stringify(body || { error: 'Not found' }));
    }).listen(443, '127.0.0.1');
}

ParseServer.startApp({
    appId: 'mpaisaAppId',
    clientKey: 'mpaisaClientKey',
    masterKey: process.env.MASTER_KEY || 'mpaisaMasterKey',
    databaseURI: process.env.DATABASE_URI || 'postgres://parse:parse@127.0.0.1:5432/parse',
    serverURL: 'http://127.0.0.1:1337/parse',
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    host: '127.0.0.1',
    port: 1337,
    mountPath: '/parse',
    liveQuery: { classNames: ['_User', 'ScratchCard'] },
    startLiveQueryServer: true,
    logLevel: process.env.LOG_LEVEL || 'info',
}).then(seed).then(startOutsideApis)
    .then(() => console.log('backend stand-in ready: http://127.0.0.1:1337/parse and https://127.0.0.1:443'))
    .catch(e => { console.error(e); process.exit(1); });
