'use strict';
// Starts the stub server on a free port and drives it as the SDK does: token, verification, joinRoom,
// one upload that is processed and one that fails with its error key, the order of the socket's events.
const test = require('node:test');
const assert = require('node:assert');
const fs = require('fs');
const https = require('https');
const os = require('os');
const path = require('path');
const { io } = require('socket.io-client');
const { start } = require('..');

const tmp = fs.mkdtempSync(path.join(os.tmpdir(), 'stub-server-'));
let stub;
let ca;

function request(method, urlPath, { auth, type, body } = {}) {
  return new Promise((resolve, reject) => {
    const req = https.request({ host: '127.0.0.1', port: stub.port, servername: 'api.stage.getmati.com', ca, method, path: urlPath,
      headers: { Host: 'api.stage.getmati.com', Authorization: auth, 'Content-Type': type } }, (res) => {
      const chunks = [];
      res.on('data', (c) => chunks.push(c)).on('end', () => resolve({ status: res.statusCode, body: JSON.parse(Buffer.concat(chunks)) }));
    });
    req.on('error', reject);
    req.end(body);
  });
}
function multipart(fields, file) {
  const b = 'stubboundary';
  const parts = Object.entries(fields).map(([k, v]) => `--${b}\r\nContent-Disposition: form-data; name=${k}\r\n\r\n${v}\r\n`);
  const head = `--${b}\r\nContent-Disposition: form-data; name=document; filename=${file.name}\r\nContent-Type: ${file.type}\r\n\r\n`;
  return { type: `multipart/form-data; boundary=${b}`, body: Buffer.concat([Buffer.from(parts.join('') + head), file.bytes, Buffer.from(`\r\n--${b}--\r\n`)]) };
}
const next = (socket, event) => new Promise((resolve) => socket.once(event, resolve));
// A new verification of the flow, started as the SDK starts one (token, verification), and a socket for its room.
async function newVerification(flowId, fields = {}) {
  const basic = Buffer.from('stub-client:').toString('base64');
  const form = `grant_type=application_key&application_key=stub-client&scope=openid%20verification_flow&flow_id=${flowId}`;
  const token = (await request('POST', '/oauth/token', { auth: `Basic ${basic}`, type: 'application/x-www-form-urlencoded', body: form })).body.access_token;
  const ver = (await request('POST', '/verifications', { auth: `Basic ${token}`, type: 'application/json',
    body: JSON.stringify({ workflowId: flowId, externalId: 'x', redirectUrl: '', locale: 'en', ...fields }) })).body;
  const socket = io(`https://127.0.0.1:${stub.port}/verification-flow`, { path: '/ws/socket.io', query: { token: ver.accessToken }, transports: ['websocket'], ca });
  return { ver, socket };
}

test.before(async () => {
  stub = await start({ port: 0, tlsDir: path.join(tmp, 'tls'), logFile: path.join(tmp, 'events.jsonl'), dataDir: path.join(tmp, 'uploads'), delayMs: 10 });
  ca = fs.readFileSync(stub.tls.cert);
});
test.after(() => stub.close());

test('a verification joins its room, gets its flow, and each upload gets its verdict', async () => {
  const form = 'grant_type=application_key&application_key=stub-client&scope=openid%20verification_flow&flow_id=document-only';
  const unknown = await request('POST', '/oauth/token', { auth: `Basic ${Buffer.from('nobody:').toString('base64')}`, type: 'application/x-www-form-urlencoded', body: form });
  assert.strictEqual(unknown.status, 403);
  const { ver, socket } = await newVerification('document-only');
  const stats = io(`https://127.0.0.1:${stub.port}/sdk-stats`, { path: '/ws/socket.io', query: { token: ver.accessToken }, transports: ['websocket'], ca });
  stats.emit('screen.opened', { screen: 'start' });
  socket.emit('joinRoom', { room: ver.verificationId });
  const joined = (await next(socket, 'joinRoom.completed')).data;
  assert.strictEqual(joined.verification.id, 'document-only');
  assert.deepStrictEqual(joined.inputs.map((i) => [i.id, i.status]), [['connection-data', 200], ['document-photo', 100]]);

  const upload = (bytes, type) => request('POST', '/file', { auth: `Bearer ${ver.accessToken}`, ...multipart({ verificationId: ver.verificationId,
    inputId: 'document-photo', documentType: 'passport', country: 'AR', pageId: 'front' }, { name: 'page.jpg', type, bytes }) });
  assert.strictEqual((await upload(Buffer.from('%PDF-1.4 not a photo'), 'image/jpeg')).status, 201);
  const failed = await next(socket, 'verification.input.processed');
  assert.strictEqual(failed.errorKey, 'document-photo');
  assert.strictEqual(failed.error.code, 'media.wrongType');

  const room = next(socket, 'joinRoom.completed');
  const verdict = next(socket, 'verification.input.processed');
  await upload(Buffer.from([0xff, 0xd8, 0xff, 0xe0, 1, 2, 3]), 'image/jpeg');
  assert.strictEqual((await verdict).error, undefined);
  const inputs = (await room).data.inputs;
  assert.deepStrictEqual(inputs[1], { id: 'document-photo', status: 200, optional: false, group: 0,
    data: { documentType: 'passport', countryCode: 'AR', region: null, pages: ['front'], completed: true, skippable: false } });
  socket.close();
  stats.close();
  const logged = fs.readFileSync(path.join(tmp, 'events.jsonl'), 'utf8').split('\n').filter(Boolean).map(JSON.parse);
  assert.ok(logged.some((l) => l.kind === 'sdk-stats' && l.event === 'screen.opened' && l.verificationId === ver.verificationId));
});

test('a selfie flow takes a selfie, and a verdict a tester queued answers its next upload', async () => {
  const { ver, socket } = await newVerification('selfie');
  socket.emit('joinRoom', { room: ver.verificationId });
  assert.deepStrictEqual((await next(socket, 'joinRoom.completed')).data.inputs.map((i) => i.id), ['connection-data', 'selfie-photo']);
  const queued = await request('POST', '/stub/verdicts', { auth: `Bearer ${ver.accessToken}`, type: 'application/json',
    body: JSON.stringify({ verificationId: ver.verificationId, inputId: 'selfie-photo', errors: ['selfie.noFace'] }) });
  assert.strictEqual(queued.status, 200);
  const upload = () => request('POST', '/file', { auth: `Bearer ${ver.accessToken}`, ...multipart({ verificationId: ver.verificationId,
    inputId: 'selfie-photo' }, { name: 'selfie.jpg', type: 'image/jpeg', bytes: Buffer.from([0xff, 0xd8, 0xff, 0xe0, 1]) }) });
  await upload();
  assert.strictEqual((await next(socket, 'verification.input.processed')).error.code, 'selfie.noFace');
  await upload();
  assert.strictEqual((await next(socket, 'verification.input.processed')).status, 200);
  socket.close();
});

test('a location input takes coordinates, or a manual record without them when it is optional', async () => {
  const { ver, socket } = await newVerification('all-steps');
  socket.emit('joinRoom', { room: ver.verificationId });
  await next(socket, 'joinRoom.completed');
  const send = (body) => request('POST', `/verifications/${ver.verificationId}/inputs/geolocation-data`,
    { auth: `Bearer ${ver.accessToken}`, type: 'application/json', body: JSON.stringify(body) });
  await send({ timestamp: 1 });
  assert.strictEqual((await next(socket, 'verification.input.processed')).error.code, 'location.invalidCoordinates');
  await send({ timestamp: 1, deviceName: 'phone', isManual: true });
  const manual = await next(socket, 'verification.input.processed');
  assert.strictEqual(manual.status, 200);
  assert.strictEqual(manual.data.isManual, true);
  socket.close();
});

test('the reusage profile comes before the room, the room before each verdict; a web page completes its input', async () => {
  const { ver, socket } = await newVerification('all-steps', { metadataProxy: { userId: 'host-user' } });
  const events = [];
  socket.onAny((event) => events.push({ event, at: Date.now() }));
  const joined = next(socket, 'joinRoom.completed');
  socket.emit('joinRoom', { room: ver.verificationId });
  await joined;
  assert.deepStrictEqual(events.splice(0).map((e) => e.event), ['countries.list', 'verification.reusage.profile', 'joinRoom.completed']);

  // A proof of residence: its verdict names no document type (the SDK's upload screen takes none of its kind).
  const room = next(socket, 'joinRoom.completed');
  const verdict = next(socket, 'verification.input.processed');
  await request('POST', '/file', { auth: `Bearer ${ver.accessToken}`, ...multipart({ verificationId: ver.verificationId, inputId: 'document-photo',
    documentType: 'proof-of-residency', country: 'MX', pageId: 'front' }, { name: 'bill.pdf', type: 'application/pdf', bytes: Buffer.from('%PDF-1.4 bill') }) });
  const residence = (await room).data.inputs.find((i) => i.group === 1);
  const done = await verdict;
  // The verdict comes a little later than the room's data: the SDK's screens must have seen that data first.
  assert.deepStrictEqual(events.map((e) => e.event), ['joinRoom.completed', 'verification.input.processed']);
  assert.ok(events[1].at - events[0].at >= 50);
  assert.deepStrictEqual([residence.status, residence.data.documentType, done.data.documentType, done.data.completed], [200, undefined, undefined, true]);

  // The web step's page completes its input with what its URL gives it: the ids and the merchant token.
  const web = next(socket, 'verification.input.processed');
  const page = await request('POST', `/verifications/${ver.verificationId}/inputs/web-step`, { auth: `Bearer ${ver.merchantToken}`, type: 'application/json', body: '' });
  assert.strictEqual(page.status, 200);
  assert.strictEqual((await web).status, 200);
  const server = (await request('GET', `/stub/verifications/${ver.verificationId}`, { auth: `Bearer ${ver.accessToken}`, type: 'application/json', body: '' })).body;
  assert.deepStrictEqual(server.metadata, { userId: 'host-user' });
  socket.close();
});
