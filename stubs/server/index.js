// Stand-in for the verification backend, which can't be had: a small working replacement that the
// SDK's runs and tests talk to. It serves the REST endpoints and the socket.io namespaces that the
// SDK calls, over HTTPS/WSS with a self-signed certificate that it makes at start, for the host
// names that the SDK's UrlResolver and SocketManager use (a JVM maps them to this machine with
// -Djdk.net.hosts.file=stubs/hosts). Flows are data in flows/<flowId>.json; every answer comes from
// what the request sent and the flow's data. Start: node stubs/server/index.js
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const https = require('https');
const path = require('path');
const { execFileSync } = require('child_process');
const Busboy = require('busboy');
const { Server } = require('socket.io');

const HERE = __dirname;
const env = process.env;

// The host names of the code (UrlResolver: api, media, product, PRS builds; SocketManager: socket).
const HOSTS = [
  'api.stage.getmati.com', 'media.stage.getmati.com', 'product.staging.getmati.com',
  'product-frontend-builds-staging.bravirex.com', 'api.stage.sdk-service.example',
  'api.getmati.com', 'media.getmati.com', 'product.getmati.com',
  'product-frontend-builds.bravirex.com', 'api.sdk-service.example', 'localhost',
];
const develHosts = (name) => [`api.${name}.mati.io`, `media.${name}.mati.io`, `product.${name}.mati.io`,
  `product-frontend-builds.${name}.mati.io`, `api.${name}.sdk-dev.example`];

// Input ids (the SDK's VerificationType keys) and what each kind of input accepts as a file.
const IDS = {
  document: 'document-photo', customDocument: 'custom-document-photo', selfie: 'selfie-photo',
  liveness: 'selfie-video', voice: 'voice-video', videoAgreement: 'video-agreement',
  phone: 'phone-ownership-validation', email: 'email-ownership-validation', location: 'geolocation-data',
  connection: 'connection-data', eSign: 'electronic-signature', consent: 'additional-consent',
};
const FILE_TYPES = {
  document: ['image/jpeg', 'image/png', 'application/pdf'], customDocument: ['image/jpeg', 'image/png', 'application/pdf'],
  selfie: ['image/jpeg', 'image/png'], liveness: ['video/mp4'], voice: ['video/mp4'],
  videoAgreement: ['video/mp4'], eSign: ['image/png', 'image/jpeg'],
};
const STATUS = { IN_PROGRESS: 100, SUCCESS: 200, ERROR: 400 };
const DOC_PAGES = { passport: ['front'], 'proof-of-residency': ['front'] };
// The document types that the SDK's upload screen can take back from a verdict (its createDocPage).
const NAMED_DOCS = ['national-id', 'driving-license', 'passport'];

const config = {
  port: Number(env.STUB_PORT || 443),
  host: env.STUB_HOST || '127.0.0.1',
  tlsDir: path.resolve(env.STUB_TLS_DIR || path.join(HERE, 'tls')),
  storePassword: env.STUB_TRUSTSTORE_PASSWORD || 'changeit',
  logFile: path.resolve(env.STUB_LOG || path.join(HERE, 'logs', 'events.jsonl')),
  dataDir: path.resolve(env.STUB_DATA_DIR || path.join(HERE, 'uploads')),
  delayMs: Number(env.STUB_DELAY_MS || 250),
  develName: env.STUB_DEVEL_NAME || '',
};

let logStream = null;
function log(kind, fields) {
  const line = JSON.stringify({ time: new Date().toISOString(), kind, ...fields });
  console.log(line);
  if (logStream) logStream.write(line + '\n');
}

// --- TLS: a self-signed certificate for every host, as PEM and as a PKCS12 trust store ---------
function makeTls(cfg) {
  const hosts = HOSTS.concat(cfg.develName ? develHosts(cfg.develName) : []);
  const dir = cfg.tlsDir;
  const files = { key: path.join(dir, 'key.pem'), cert: path.join(dir, 'cert.pem'),
    trustStore: path.join(dir, 'truststore.p12'), hosts: path.join(dir, 'hosts.txt') };
  fs.mkdirSync(dir, { recursive: true });
  const san = hosts.map((h) => `DNS:${h}`).concat('IP:127.0.0.1').join(',');
  const fresh = Object.values(files).every((f) => fs.existsSync(f))
    && fs.readFileSync(files.hosts, 'utf8') === san && checkEnd(files.cert);
  if (!fresh) {
    execFileSync('openssl', ['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '825',
      '-keyout', files.key, '-out', files.cert, '-subj', '/CN=verification backend stand-in',
      '-addext', `subjectAltName=${san}`, '-addext', 'extendedKeyUsage=serverAuth'], { stdio: 'pipe' });
    fs.rmSync(files.trustStore, { force: true });
    try {
      execFileSync('keytool', ['-importcert', '-noprompt', '-alias', 'stub-server', '-file', files.cert,
        '-keystore', files.trustStore, '-storetype', 'PKCS12', '-storepass', cfg.storePassword], { stdio: 'pipe' });
    } catch (e) { // no JDK: OpenSSL 3.2+ marks the certificate as trusted for Java itself
      execFileSync('openssl', ['pkcs12', '-export', '-nokeys', '-in', files.cert, '-out', files.trustStore,
        '-jdktrust', 'anyExtendedKeyUsage', '-passout', `pass:${cfg.storePassword}`], { stdio: 'pipe' });
    }
    fs.writeFileSync(files.hosts, san);
  }
  return { ...files, hostNames: hosts };
}
function checkEnd(cert) {
  try { execFileSync('openssl', ['x509', '-checkend', '86400', '-noout', '-in', cert], { stdio: 'pipe' }); return true; }
  catch (e) { return false; }
}

// --- Data: clients, flows, countries ------------------------------------------------------------
const readJson = (file) => JSON.parse(fs.readFileSync(file, 'utf8'));
const clients = () => readJson(path.join(HERE, 'clients.json'));
const countries = () => readJson(path.join(HERE, 'countries.json'));
function loadFlow(flowId) {
  if (!/^[\w-]+$/.test(flowId || '')) return null;
  const file = path.join(HERE, 'flows', `${flowId}.json`);
  return fs.existsSync(file) ? readJson(file) : null;
}

// The inputs that a flow's configured steps call for, each with the kind that decides its checks.
// A document group lists type names ("national-id") and custom document objects ({id, title, ...}).
function inputsOf(flow) {
  const v = flow.verification;
  const p = v.settings || {};
  const list = [{ id: IDS.connection, kind: 'connection' }];
  (v.documents || []).forEach((entries, group) => {
    const docs = entries.map((d) => (typeof d === 'string' ? { id: d } : d));
    const custom = docs.every((d) => d.id.startsWith('custom-'));
    list.push({ id: custom ? IDS.customDocument : IDS.document, kind: custom ? 'customDocument' : 'document', group, docs });
  });
  if (p.location && v.location) list.push({ id: IDS.location, kind: 'location', optional: !v.location.isSkipRequired });
  if (p.biometrics === 'selfie') list.push({ id: IDS.selfie, kind: 'selfie' });
  if (p.biometrics === 'voice+liveness') list.push({ id: IDS.voice, kind: 'voice' });
  if (p.biometrics === 'liveness' || p.biometrics === 'voice+liveness') list.push({ id: IDS.liveness, kind: 'liveness' });
  if (p.phone === 'sms' || p.phone === 'sms+optional') list.push({ id: IDS.phone, kind: 'phone', optional: p.phone === 'sms+optional' });
  if (p.email !== 'none') list.push({ id: IDS.email, kind: 'email', optional: p.email === 'optional' });
  if (p.electronicSignature && v.electronicSignature) list.push({ id: IDS.eSign, kind: 'eSign' });
  if (p.brazilianCreditCheck || p.colombianCreditCheck) list.push({ id: IDS.consent, kind: 'consent', optional: !p.brazilianCreditCheck });
  if (p.videoAgreement && v.videoAgreement) list.push({ id: IDS.videoAgreement, kind: 'videoAgreement' });
  (flow.webContainers || []).forEach((w) => list.push({ id: w.id, kind: 'web' }));
  return list.map((i) => ({ optional: false, ...i, status: STATUS.IN_PROGRESS, attempts: 0, data: {} }));
}

// --- State ---------------------------------------------------------------------------------------
const appTokens = new Map(); // oauth token -> { clientId, flowId }
const verifications = new Map(); // verificationId -> verification
const byToken = new Map(); // verification access token -> verificationId
let io = null;

const newId = () => crypto.randomBytes(12).toString('hex');
const newCode = (length) => String(crypto.randomInt(0, 10 ** length)).padStart(length, '0');
const limit = (flow, name, fallback) => (flow.limits && flow.limits[name]) || fallback;

// The inputs as the SDK reads them (the server's own bookkeeping left out).
function publicInputs(ver) {
  return ver.inputs.map((i) => {
    const out = { id: i.id, status: i.status, optional: i.optional };
    if (i.group !== undefined) out.group = i.group;
    if (i.error) out.error = i.error;
    if (Object.keys(i.data).length) out.data = i.data;
    return out;
  });
}
function joinRoomData(ver) {
  const { flow } = ver;
  return { inputs: publicInputs(ver), sdkConfig: flow.sdkConfig || null, prsProducts: flow.prsProducts || [],
    webContainers: flow.webContainers || [], verification: { id: ver.flowId, ...flow.verification } };
}

// Connection data: the flow's network profile (country, VPN) against the merchant's IP settings.
function checkConnection(ver) {
  const { verification, connection = {} } = ver.flow;
  const ip = verification.ipValidation;
  const vpn = verification.vpnDetection;
  if (ip && ip.allowedRegions && !ip.allowedRegions.includes(connection.country)) {
    return { code: 'connectionData.restricted', message: `Connections from ${connection.country} are not allowed`,
      isRetryable: !ip.isCritical };
  }
  if (vpn && connection.vpn) {
    return { code: 'connectionData.vpnDetected', message: 'A VPN or proxy was detected', isRetryable: !vpn.isCritical };
  }
  return null;
}

// Sets an input's verdict and tells the room: the updated inputs (joinRoom.completed, the event that
// carries them) first, as the SDK decides what is still to do from the inputs it holds once a verdict
// comes, then, a little later, verification.input.processed (the SDK keeps one socket state, and the
// verdict would replace the room's data before its screens had read it). A retryable error leaves
// the input in progress, so that the processed event's error code is what settles the SDK's wait.
function settle(ver, input, error, data = {}) {
  const refused = error && ['input.locked', 'input.notSkippable'].includes(error.code);
  if (error && FILE_TYPES[input.kind] && !refused && error.code !== 'input.skipped') {
    input.attempts += 1;
    if (input.attempts >= limit(ver.flow, 'uploadAttempts', 3)) error = { ...error, isRetryable: false };
  }
  const skipped = error && error.code === 'input.skipped';
  if (!refused) { // a refused request leaves the input as it was
    if (skipped) input.status = STATUS.SUCCESS;
    else if (error) input.status = error.isRetryable ? STATUS.IN_PROGRESS : STATUS.ERROR;
    else input.status = data.pending ? STATUS.IN_PROGRESS : STATUS.SUCCESS;
    input.error = error && !skipped ? error : undefined;
    Object.assign(input.data, skipped ? { skipped: true } : {}, data.input || {});
  }
  const event = { verificationId: ver.id, inputId: input.id, status: input.status,
    data: { inputId: input.id, ...(data.result || {}) }, errorKey: input.id, docUpload: { id: input.id } };
  if (input.group !== undefined) event.group = input.group;
  if (input.kind === 'connection') event.linkedAccountsPluginOutput = { inputId: input.id };
  if (error) Object.assign(event, { error, isRetryable: Boolean(error.isRetryable) });
  const room = io.of('/verification-flow').to(ver.id);
  setTimeout(() => {
    log('processed', { verificationId: ver.id, inputId: input.id, status: input.status, error: error ? error.code : null });
    const processed = { ...event, inputs: publicInputs(ver) };
    room.emit('joinRoom.completed', { data: joinRoomData(ver) });
    setTimeout(() => room.emit('verification.input.processed', processed), 100);
  }, config.delayMs);
}
const fail = (code, message, isRetryable = true) => ({ code, message, isRetryable });

// --- HTTP helpers --------------------------------------------------------------------------------
function send(res, status, body, type = 'application/json') {
  if (res.headersSent) return;
  const data = Buffer.isBuffer(body) ? body : Buffer.from(typeof body === 'string' ? body : JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': data.length });
  res.end(data);
}
const sendError = (res, status, error, description) => send(res, status, { error, error_description: description });
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c)).on('end', () => resolve(Buffer.concat(chunks).toString('utf8'))).on('error', reject);
  });
}
function parseBody(req, raw) {
  const type = req.headers['content-type'] || '';
  if (type.includes('application/x-www-form-urlencoded')) return Object.fromEntries(new URLSearchParams(raw));
  if (!raw.trim()) return {};
  return JSON.parse(raw);
}
const payloadOf = (body) => body.data || body.uploadData || body;
// Refusals are 403, not 401: on a streamed POST the JDK's HttpURLConnection (the SDK's HTTP engine
// under Robolectric) turns a 401 into HttpRetryException and the SDK would never see the status.
// A web step's page has only what its URL gives it: it completes its own input with the merchant token.
function authVerification(req, res, verificationId, webInputId) {
  const [scheme, token] = (req.headers.authorization || '').split(' ');
  const page = webInputId && verifications.get(verificationId);
  const ver = page && token === page.merchantToken && (page.flow.webContainers || []).some((w) => w.id === webInputId)
    ? page : verifications.get(byToken.get(token));
  if (!/^Bearer$/i.test(scheme) || !ver) { sendError(res, 403, 'invalid_token', 'Unknown or missing Bearer token'); return null; }
  if (verificationId && ver.id !== verificationId) { sendError(res, 403, 'forbidden', 'The token is for another verification'); return null; }
  return ver;
}

// --- REST endpoints ------------------------------------------------------------------------------
function oauthToken(req, res, body) {
  const [scheme, basic] = (req.headers.authorization || '').split(' ');
  const clientId = scheme === 'Basic' ? Buffer.from(basic || '', 'base64').toString('utf8').replace(/:$/, '') : '';
  const client = clients()[clientId];
  if (!client) return sendError(res, 403, 'invalid_client', 'Unknown client id');
  if (body.grant_type !== 'application_key' || body.application_key !== clientId
      || !String(body.scope || '').split(' ').includes('verification_flow')) {
    return sendError(res, 400, 'invalid_request', 'grant_type, application_key or scope is wrong');
  }
  if (body.flow_id && !client.flows.includes(body.flow_id)) return sendError(res, 404, 'flow_not_found', `No flow ${body.flow_id} for this client`);
  const token = newId();
  appTokens.set(token, { clientId, flowId: body.flow_id || null });
  send(res, 200, { access_token: token, token_type: 'Bearer', expires_in: 3600, scope: body.scope });
}

function createVerification(req, res, body) {
  const [, token] = (req.headers.authorization || '').split(' ');
  const app = appTokens.get(token);
  if (!app) return sendError(res, 403, 'invalid_token', 'Unknown token');
  const client = clients()[app.clientId];
  const flowId = body.workflowId || app.flowId || client.flows[0];
  const flow = client.flows.includes(flowId) && loadFlow(flowId);
  if (!flow) return sendError(res, 404, 'flow_not_found', `No flow ${flowId} for this client`);
  const ver = { id: newId(), identityId: newId(), accessToken: newId(), merchantToken: token, flowId, flow,
    clientId: app.clientId, request: body, inputs: inputsOf(flow), codes: {}, uploads: [], createdAt: new Date().toISOString() };
  const connection = ver.inputs.find((i) => i.kind === 'connection');
  const verdict = checkConnection(ver);
  connection.status = !verdict ? STATUS.SUCCESS : verdict.isRetryable ? STATUS.IN_PROGRESS : STATUS.ERROR;
  connection.error = verdict || undefined;
  verifications.set(ver.id, ver);
  byToken.set(ver.accessToken, ver.id);
  log('verification', { verificationId: ver.id, flowId, clientId: app.clientId, externalId: body.externalId || null,
    app: req.headers['x-mati-app'] || null, userAgent: req.headers['user-agent'] || null });
  send(res, 200, { verificationId: ver.id, identityId: ver.identityId, accessToken: ver.accessToken,
    merchantToken: ver.merchantToken, flowId, locale: body.locale || null });
}

function upload(req, res) {
  const fields = {};
  let file = null;
  let bb;
  try { bb = Busboy({ headers: req.headers, limits: { fileSize: 50 * 1024 * 1024, files: 1 } }); }
  catch (e) { return sendError(res, 400, 'invalid_request', 'A multipart/form-data body is expected'); }
  bb.on('field', (name, value) => { fields[name] = value; });
  bb.on('file', (name, stream, info) => {
    const chunks = [];
    stream.on('data', (c) => chunks.push(c));
    stream.on('end', () => { file = { field: name, name: info.filename, type: info.mimeType, bytes: Buffer.concat(chunks) }; });
  });
  bb.on('error', () => sendError(res, 400, 'invalid_request', 'The multipart body could not be read'));
  bb.on('close', () => {
    log('upload', { fields, file: file && { field: file.field, name: file.name, type: file.type, size: file.bytes.length } });
    const ver = authVerification(req, res, fields.verificationId);
    if (!ver) return;
    const candidates = ver.inputs.filter((i) => i.id === fields.inputId && (!i.docs || !fields.documentType
      || i.docs.some((d) => d.id === fields.documentType)));
    const input = candidates.find((i) => !isLocked(i)) || candidates[0];
    if (!input || !FILE_TYPES[input.kind]) return sendError(res, 404, 'input_not_found', `No file input ${fields.inputId} in this verification`);
    const saved = file && file.bytes.length ? saveUpload(ver, input, fields, file) : null;
    ver.uploads.push({ inputId: input.id, fields, file: file && { field: file.field, name: file.name, type: file.type, size: file.bytes.length, saved } });
    send(res, 201, { verificationId: ver.id, inputId: input.id, received: true });
    checkUpload(ver, input, fields, file);
  });
  req.pipe(bb);
}
function saveUpload(ver, input, fields, file) {
  const dir = path.join(config.dataDir, ver.id);
  fs.mkdirSync(dir, { recursive: true });
  const out = path.join(dir, `${ver.uploads.length}-${input.id}-${fields.pageId || 'file'}${path.extname(file.name || '')}`);
  fs.writeFileSync(out, file.bytes);
  return out;
}
// What a file's first bytes say it is.
function sniff(bytes) {
  if (bytes[0] === 0xff && bytes[1] === 0xd8) return 'image/jpeg';
  if (bytes.slice(0, 4).toString('latin1') === '\x89PNG') return 'image/png';
  if (bytes.slice(0, 5).toString('latin1') === '%PDF-') return 'application/pdf';
  if (bytes.slice(4, 8).toString('latin1') === 'ftyp') return 'video/mp4';
  return 'application/octet-stream';
}
function checkUpload(ver, input, fields, file) {
  if (isLocked(input)) return settle(ver, input, fail('input.locked', 'This input is already complete', false));
  if (!file) return settle(ver, input, fail('media.missing', 'No file part was sent'));
  if (!file.bytes.length) return settle(ver, input, fail('media.empty', 'The file is empty'));
  const actual = sniff(file.bytes);
  const declared = file.type === 'application/octet-stream' ? actual : file.type;
  if (declared !== actual || !FILE_TYPES[input.kind].includes(actual)) {
    return settle(ver, input, fail('media.wrongType', `Sent as ${file.type}, read as ${actual}; ${input.kind} takes ${FILE_TYPES[input.kind].join(', ')}`));
  }
  const queued = ((ver.verdicts || {})[input.id] || []).shift(); // a verdict a tester queued (POST /stub/verdicts)
  if (queued) return settle(ver, input, fail(queued, 'Queued by a tester'));
  if (input.kind === 'eSign') { // the touch signature; the input is done once the documents are accepted too
    return settle(ver, input, null, { pending: !input.data.name, input: { signatureFile: file.name, completed: true }, result: { signatureFile: file.name } });
  }
  if (input.kind !== 'document' && input.kind !== 'customDocument') {
    return settle(ver, input, null, { input: { fileName: file.name }, result: { fileName: file.name } });
  }
  const doc = input.docs.find((d) => d.id === fields.documentType);
  const custom = doc && doc.id.startsWith('custom-');
  if (!doc || (!custom && !fields.country) || !fields.pageId) {
    return settle(ver, input, fail('document.notEnoughParams', 'documentType, country and pageId are required'));
  }
  const countries = ver.flow.verification.supportedCountries;
  if (!custom && countries && countries.length && !countries.includes(fields.country)) {
    return settle(ver, input, fail('document.countryNotAllowed', `The flow takes no documents from ${fields.country}`));
  }
  if (doc.pdfOnly && actual !== 'application/pdf') return settle(ver, input, fail('media.wrongType', `${doc.id} takes a PDF`));
  const hash = crypto.createHash('sha256').update(file.bytes).digest('hex');
  if (ver.uploads.some((u) => u.hash === hash && u !== ver.uploads[ver.uploads.length - 1])) {
    return settle(ver, input, fail('document.duplicateInput', 'This image was uploaded before'));
  }
  ver.uploads[ver.uploads.length - 1].hash = hash;
  const pages = doc.isMultiPage ? ['multi'] : DOC_PAGES[doc.id] || (custom && doc.urls && doc.urls.length === 1 ? ['front'] : ['front', 'back']);
  if (!pages.includes(fields.pageId)) return settle(ver, input, fail('document.wrongPage', `${doc.id} has no ${fields.pageId} page`));
  const d = input.data;
  const same = input.docId === doc.id && d.countryCode === (fields.country || null);
  input.docId = doc.id;
  const uploaded = [...new Set([...(same ? d.pages || [] : []), fields.pageId])];
  const completed = doc.isMultiPage || pages.every((p) => uploaded.includes(p));
  const result = { ...(NAMED_DOCS.includes(doc.id) ? { documentType: doc.id } : {}), countryCode: fields.country || null,
    region: fields.region || null, pages: uploaded, completed, skippable: !completed && canSkipDocument(ver, input) };
  settle(ver, input, null, { input: result, result: { ...result, pageId: fields.pageId } });
}
const canSkipDocument = (ver, input) => (input.kind === 'document'
  ? (ver.flow.verification.flags || []).includes('can-skip-document-verification') : input.docs.every((d) => d.isSkippable));
const isLocked = (input) => input.status === STATUS.SUCCESS && (input.data.completed !== false) && input.kind !== 'connection';

const EMAIL = /^[^\s@]+@[^\s@]+\.[^\s@]{2,}$/;
function ownership(ver, input, body, channel) {
  const p = payloadOf(body);
  const codes = ver.codes[channel] || (ver.codes[channel] = { sends: 0, attempts: 0 });
  const code = p.confirmationCode || p.code;
  if (isLocked(input)) return settle(ver, input, fail('input.locked', 'This input is already complete', false));
  let to;
  if (channel === 'email') {
    to = String(p.emailAddress || '').trim();
    if (!EMAIL.test(to)) return settle(ver, input, fail('email.invalid', 'The e-mail address is not valid'));
  } else {
    const country = countries().find((c) => c.code === String(p.countryCode || '').toUpperCase());
    if (!p.phone || !p.dialCode || !p.countryCode) return settle(ver, input, fail('phone.notEnoughParams', 'phone, dialCode and countryCode are required'));
    const digits = String(p.phone).replace(/[\s()-]/g, '');
    const dial = String(p.dialCode).replace('+', '');
    if (!country || country.dialCode.replace('+', '') !== dial || !/^\d{6,12}$/.test(digits) || (dial + digits).length > 15) {
      return settle(ver, input, fail('phone.invalidNumber', 'The phone number is not valid for the country'));
    }
    to = `+${dial}${digits}`;
  }
  if (!code) {
    const wait = codes.sentAt ? limit(ver.flow, 'resendCooldownMs', 30000) - (Date.now() - codes.sentAt) : 0;
    if (codes.sends >= limit(ver.flow, 'codeSends', 3)) return settle(ver, input, fail(`${channel}.tooManyResends`, 'No more codes can be sent', false));
    if (codes.to === to && wait > 0) return settle(ver, input, fail(`${channel}.resendLocked`, `Wait ${Math.ceil(wait / 1000)} s to resend`));
    Object.assign(codes, { to, code: newCode(channel === 'email' ? 6 : 4), sends: codes.sends + 1, attempts: 0, sentAt: Date.now() });
    log('code', { channel, to, code: codes.code, verificationId: ver.id });
    return settle(ver, input, null, { pending: true, input: { sentTo: to }, result: { sentTo: to } });
  }
  if (!codes.code || codes.to !== to) return settle(ver, input, fail(`${channel}.wrongCode`, 'No code was sent to this address'));
  if (codes.attempts >= limit(ver.flow, 'codeAttempts', 5)) return settle(ver, input, fail(`${channel}.tooManyAttempts`, 'Too many wrong codes', false));
  if (String(code) !== codes.code) {
    codes.attempts += 1;
    const left = limit(ver.flow, 'codeAttempts', 5) - codes.attempts;
    return settle(ver, input, left > 0 ? { ...fail(`${channel}.wrongCode`, 'The code is wrong'), attemptsLeft: left }
      : fail(`${channel}.tooManyAttempts`, 'Too many wrong codes', false));
  }
  settle(ver, input, null, { input: { verified: to }, result: { verified: to } });
}

// Finds the first numbers under any of the names, at any depth.
function findNumber(obj, names) {
  if (!obj || typeof obj !== 'object') return undefined;
  for (const [k, v] of Object.entries(obj)) if (names.includes(k) && v !== null && !isNaN(Number(v))) return Number(v);
  for (const v of Object.values(obj)) { const n = findNumber(v, names); if (n !== undefined) return n; }
  return undefined;
}
function location(ver, input, body) {
  // A manual record (the user skipped the fix) has no coordinates: only an optional input takes one.
  if (body.isManual === true) {
    if (!input.optional) return settle(ver, input, fail('input.notSkippable', 'This input is required', false));
    return settle(ver, input, null, { input: { isManual: true, deviceName: body.deviceName || null }, result: { isManual: true } });
  }
  const lat = findNumber(body, ['latitude', 'lat']);
  const lng = findNumber(body, ['longitude', 'lng', 'lon']);
  if (lat === undefined || lng === undefined || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
    return settle(ver, input, fail('location.invalidCoordinates', 'latitude and longitude are required and in range'));
  }
  settle(ver, input, null, { input: { latitude: lat, longitude: lng }, result: { latitude: lat, longitude: lng } });
}
function eSign(ver, input, body) {
  const p = payloadOf(body);
  const es = ver.flow.verification.electronicSignature;
  const signed = p.documents || {};
  const missing = (es.documents.templates || []).filter((id) => isNaN(Date.parse(signed[id])));
  if (missing.length) return settle(ver, input, fail('eSign.documentsNotSigned', `Not signed: ${missing.join(', ')}`));
  const name = String(p.name || p.fullName || '').trim();
  if (!name) return settle(ver, input, fail('eSign.nameRequired', 'The signer name is required'));
  // The SDK waits for this verdict before it asks for the touch signature, so the accept settles
  // the input, which stays open (completed: false) for a signature still owed.
  const owed = Boolean(es.touchSign && es.touchSign.isRequired) && !input.data.signatureFile;
  settle(ver, input, null, { input: { name, documents: signed, completed: !owed }, result: { name } });
}
function consent(ver, input, body) {
  const p = payloadOf(body);
  const known = (ver.flow.sdkConfig && ver.flow.sdkConfig.consents || []).map((c) => c.id);
  const id = p.consentId || p.id || (p.consent && p.consent.id);
  if (!known.includes(id)) return settle(ver, input, fail('consent.unknown', `The flow has no consent ${id}`));
  settle(ver, input, null, { input: { consentId: id, signedAt: p.signedAt || new Date().toISOString() }, result: { consentId: id } });
}
function skip(ver, input, body) {
  if (isLocked(input)) return settle(ver, input, fail('input.locked', 'This input is already complete', false));
  const docSkip = input.docs && canSkipDocument(ver, input);
  if (!input.optional && !docSkip && !(body.note && input.kind === 'document')) {
    return settle(ver, input, fail('input.notSkippable', 'This input is required', false));
  }
  settle(ver, input, fail('input.skipped', 'Skipped', false), { input: { skipNote: body.note || null, skippedPage: body.pageNumber } });
}

function inputRequest(req, res, body, verificationId, inputId, action) {
  const ver = authVerification(req, res, verificationId, inputId);
  if (!ver) return;
  const input = ver.inputs.find((i) => i.id === inputId);
  if (!input) return sendError(res, 404, 'input_not_found', `No input ${inputId} in this verification`);
  log('input', { verificationId, inputId, action: action || req.method, body });
  const handlers = { email: (v, i, b) => ownership(v, i, b, 'email'), phone: (v, i, b) => ownership(v, i, b, 'phone'),
    location, eSign, consent, connection: (v, i) => { const e = checkConnection(v); settle(v, i, e, {}); }, web: (v, i) => settle(v, i, null) };
  const handler = action === 'skip' ? skip : handlers[input.kind];
  if (!handler) return sendError(res, 405, 'method_not_allowed', `${inputId} takes a file upload`);
  send(res, 200, input.kind === 'location' && action !== 'skip' ? JSON.stringify('accepted') : { inputId, received: true });
  handler(ver, input, body);
}

// A one-page PDF with the document's title, made here so that no file has to be shipped.
function makePdf(lines) {
  const esc = (s) => s.replace(/[\\()]/g, (m) => `\\${m}`).replace(/[^\x20-\x7e]/g, '?');
  const text = lines.map((l, i) => `BT /F1 ${i ? 12 : 18} Tf 72 ${720 - i * 24} Td (${esc(l)}) Tj ET`).join('\n');
  const objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
    '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>',
    '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>', `<< /Length ${text.length} >>\nstream\n${text}\nendstream`];
  let out = '%PDF-1.4\n';
  const offsets = objs.map((o, i) => { const at = out.length; out += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
  const xref = out.length;
  out += `xref\n0 ${objs.length + 1}\n0000000000 65535 f \n${offsets.map((o) => `${String(o).padStart(10, '0')} 00000 n \n`).join('')}`;
  out += `trailer\n<< /Size ${objs.length + 1} /Root 1 0 R >>\nstartxref\n${xref}\n%%EOF\n`;
  return Buffer.from(out, 'latin1');
}
function download(req, res, url) {
  const ver = authVerification(req, res);
  if (!ver) return;
  const id = url.searchParams.get('location');
  const es = ver.flow.verification.electronicSignature;
  const docs = es ? es.documents.originals : [];
  const at = docs.findIndex((d) => d.file && d.file.url.split('location=')[1] === id);
  if (at < 0) return sendError(res, 404, 'not_found', `No document ${id}`);
  send(res, 200, makePdf([docs[at].file.name || es.documents.templates[at], `Document ${id} for verification ${ver.id}`,
    `Signer: ${ver.identityId}`]), 'application/pdf');
}

// A solid placeholder PNG (a custom document's example image); the colour comes from the name.
function makePng(name, width = 160, height = 100) {
  const crcTable = Array.from({ length: 256 }, (_, n) => { let c = n; for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1; return c >>> 0; });
  const crc = (buf) => { let c = 0xffffffff; for (const b of buf) c = crcTable[(c ^ b) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
  const chunk = (type, data) => { const out = Buffer.alloc(data.length + 12); out.writeUInt32BE(data.length, 0);
    out.write(type, 4, 'latin1'); data.copy(out, 8); out.writeUInt32BE(crc(out.subarray(4, 8 + data.length)), 8 + data.length); return out; };
  const rgb = crypto.createHash('md5').update(name).digest().subarray(0, 3);
  const row = Buffer.concat([Buffer.from([0]), ...Array(width).fill(rgb)]);
  const header = Buffer.alloc(13); header.writeUInt32BE(width, 0); header.writeUInt32BE(height, 4); header.set([8, 2, 0, 0, 0], 8);
  return Buffer.concat([Buffer.from('\x89PNG\r\n\x1a\n', 'latin1'), chunk('IHDR', header),
    chunk('IDAT', require('zlib').deflateSync(Buffer.concat(Array(height).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// The web container page: it speaks the SDK's AndroidBridge protocol. Its Close completes its input
// (the last part of its path) on the server first, with the ids and merchant token of its URL.
function webPage(res, id) {
  send(res, 200, `<!doctype html><html><body><h1>${id.replace(/[^\w-]/g, '')}</h1>
<button onclick="done()">Close</button> <button onclick="post('Skip','')">Skip</button>
<button onclick="post('Error','stub error')">Error</button> <button onclick="post('Interrupt','')">Interrupt</button>
<script>function post(t,v){window.AndroidBridge&&window.AndroidBridge.postMessage(t,v)}
function done(){var q=new URLSearchParams(location.search),c=function(){post('Close','')};
fetch('/verifications/'+q.get('verificationId')+'/inputs/'+location.pathname.split('/').pop(),{method:'POST',
headers:{Authorization:'Bearer '+q.get('merchantToken')}}).then(c,c)}
window.addEventListener('message',function(e){if(e.detail&&e.detail.type==='Handshake')post('Handshake','ok')});
post('Handshake','');var asked=new URLSearchParams(location.search).get('post');if(asked)post(asked,'stub');</script></body></html>`, 'text/html');
}

async function route(req, res) {
  const url = new URL(req.url, 'https://stub');
  const host = String(req.headers.host || '').split(':')[0];
  const parts = url.pathname.split('/').filter(Boolean);
  const method = req.method;
  if (method === 'POST' && url.pathname === '/file') return upload(req, res);
  const raw = await readBody(req);
  let body;
  try { body = parseBody(req, raw); } catch (e) { return sendError(res, 400, 'invalid_request', 'The body is not valid JSON'); }
  if (method === 'POST' && url.pathname === '/oauth/token') return oauthToken(req, res, body);
  if (method === 'POST' && url.pathname === '/verifications') return createVerification(req, res, body);
  if (parts[0] === 'verifications' && parts[2] === 'inputs' && parts.length >= 4 && ['POST', 'PUT', 'PATCH'].includes(method)) {
    return inputRequest(req, res, body, parts[1], parts[3], parts[4]);
  }
  if (method === 'GET' && url.pathname === '/file') return download(req, res, url);
  if (method === 'POST' && url.pathname === '/stub/connection') { // lets a tester change the network profile
    const ver = verifications.get(body.verificationId);
    if (!ver) return sendError(res, 404, 'not_found', 'Unknown verification');
    ver.flow.connection = { ...ver.flow.connection, ...body.connection };
    return send(res, 200, ver.flow.connection);
  }
  if (method === 'POST' && url.pathname === '/stub/verdicts') { // lets a tester reject the next uploads of an input
    const ver = verifications.get(body.verificationId);
    if (!ver) return sendError(res, 404, 'not_found', 'Unknown verification');
    ver.verdicts = { ...ver.verdicts, [body.inputId]: [...(body.errors || [])] };
    return send(res, 200, ver.verdicts);
  }
  if (method === 'GET' && parts[0] === 'stub' && parts[1] === 'verifications') {
    const ver = verifications.get(parts[2]);
    return ver ? send(res, 200, { ...joinRoomData(ver), uploads: ver.uploads, metadata: ver.request.metadataProxy || null }) : sendError(res, 404, 'not_found', 'Unknown verification');
  }
  if (method === 'GET' && parts[0] === 'sample' && /^[\w-]+\.png$/.test(parts[1] || '')) return send(res, 200, makePng(parts[1]), 'image/png');
  if (method === 'GET' && (host.startsWith('product-frontend-builds') || parts[0] === 'web-container')) return webPage(res, parts.join('-'));
  if (method === 'GET' && host.startsWith('product.') && parts.length) { // web-step translations
    const ver = authVerification(req, res);
    if (!ver) return;
    const t = (ver.flow.translations || {})[decodeURIComponent(url.pathname.slice(1))];
    return t ? send(res, 200, t) : sendError(res, 404, 'not_found', 'No translations under this key');
  }
  sendError(res, 404, 'not_found', `${method} ${url.pathname}`);
}

// --- socket.io -----------------------------------------------------------------------------------
function attachSockets(server) {
  io = new Server(server, { path: '/ws/socket.io', cors: { origin: '*' } });
  io.of('/verification-flow').on('connection', (socket) => {
    const token = socket.handshake.query.token;
    socket.on('joinRoom', (msg) => {
      let room = msg && msg.room;
      try { room = room || JSON.parse(msg).room; } catch (e) { room = null; }
      const ver = verifications.get(byToken.get(token));
      if (!ver || ver.id !== room) {
        log('joinRoom.failed', { room: room || null });
        return socket.emit('joinRoom.failed', { error: { code: 'room.unknown', message: 'Unknown token or room' } });
      }
      socket.join(ver.id);
      log('joinRoom', { verificationId: ver.id });
      // The countries come before the room's data: the SDK keeps one socket state, and the screens wait for Joined.
      // So does the reusage profile: the SDK leaves the reused steps out of each room's data that follows it.
      socket.emit('countries.list', { data: countries() });
      if (ver.flow.reusage) socket.emit('verification.reusage.profile', { verificationId: ver.id, ...ver.flow.reusage });
      socket.emit('joinRoom.completed', { data: joinRoomData(ver) });
    });
  });
  io.of('/sdk-stats').on('connection', (socket) => {
    const verificationId = byToken.get(socket.handshake.query.token) || null;
    socket.onAny((event, ...args) => log('sdk-stats', { verificationId, event, payload: args.length > 1 ? args : args[0] }));
  });
}

function start(overrides = {}) {
  Object.assign(config, overrides);
  fs.mkdirSync(path.dirname(config.logFile), { recursive: true });
  logStream = fs.createWriteStream(config.logFile, { flags: 'a' });
  const tls = makeTls(config);
  const server = https.createServer({ key: fs.readFileSync(tls.key), cert: fs.readFileSync(tls.cert) }, (req, res) => {
    route(req, res).catch((e) => { log('error', { message: e.message }); if (!res.headersSent) sendError(res, 500, 'server_error', e.message); });
  });
  attachSockets(server);
  return new Promise((resolve, reject) => {
    server.once('error', reject);
    server.listen(config.port, config.host, () => {
      const { port } = server.address();
      log('started', { port, hosts: tls.hostNames, trustStore: tls.trustStore, cert: tls.cert, logFile: config.logFile });
      resolve({ port, tls, close: () => new Promise((r) => { io.close(); server.close(() => { logStream.end(); r(); }); }) });
    });
  });
}

module.exports = { start, makePdf, makePng };
if (require.main === module) {
  start().catch((e) => { console.error(`stub server: ${e.message}`); process.exit(1); });
  process.on('SIGTERM', () => process.exit(0));
  process.on('uncaughtException', (e) => log('error', { message: e.stack }));
}
