// A small stand-in for Google's FCM server (its legacy HTTP send API, fcm/send), which cannot be
// had here. It runs in its own process, started and stopped by server/cloud.sh with the Parse
// server, on the address of the app's fcm_send_url setting (given as the first argument).
// Devices register their tokens with it (the FcmDeviceEndpoint stand-in does so in the app's
// process); a send to a registered token is delivered to that device.
// Usage: node fcm-server.js http://127.0.0.1:1338/fcm/send
'use strict';
const http = require('http');
const crypto = require('crypto');

const sendUrl = new URL(process.argv[2]);
const registerPath = new URL('register', sendUrl).pathname;
// token -> the loopback address where the device that registered it takes its pushes
const devices = new Map();

function reply(res, status, type, text) {
  res.writeHead(status, { 'Content-Type': type });
  res.end(text);
}

function parse(body) {
  try {
    return JSON.parse(body);
  } catch (e) {
    return e;
  }
}

// POST {"token": ..., "address": "http://127.0.0.1:<port>/..."}: pushes for the token go there.
function register(res, body) {
  const request = parse(body);
  if (request instanceof Error || !request.token || !request.address) {
    return reply(res, 400, 'text/plain', 'Expected {"token": ..., "address": ...}');
  }
  devices.set(request.token, request.address);
  reply(res, 200, 'application/json; charset=UTF-8', '{}');
}

// Takes a send request as FCM's legacy HTTP API does: an "Authorization: key=..." header and a
// JSON body naming the target token in "to" and the payload in "data". Data values are strings,
// as FCM delivers them. A token no device registered is answered "NotRegistered".
function send(req, res, body) {
  const authorization = req.headers.authorization;
  if (!authorization || !authorization.startsWith('key=')) {
    return reply(res, 401, 'text/plain', 'Unauthorized');
  }
  const request = parse(body);
  if (request instanceof Error) {
    return reply(res, 400, 'text/plain', 'JSON_PARSING_ERROR: ' + request.message);
  }
  const token = typeof request.to === 'string' ? request.to : '';
  if (!token) {
    return reply(res, 400, 'text/plain', 'Missing "to" field');
  }
  const data = {};
  for (const [key, value] of Object.entries(request.data || {})) {
    data[key] = typeof value === 'string' ? value : JSON.stringify(value);
  }
  const answer = (result) => reply(res, 200, 'application/json; charset=UTF-8', JSON.stringify({
    multicast_id: crypto.randomInt(2 ** 47),
    success: result.message_id ? 1 : 0,
    failure: result.message_id ? 0 : 1,
    canonical_ids: 0,
    results: [result],
  }));
  const address = devices.get(token);
  if (!address) {
    return answer({ error: 'NotRegistered' });
  }
  const push = http.request(address, { method: 'POST', headers: { 'Content-Type': 'application/json' } }, (pushed) => {
    pushed.resume();
    answer(pushed.statusCode === 200
      ? { message_id: '0:' + Date.now() + '%' + crypto.randomBytes(8).toString('hex') }
      : { error: 'InternalServerError' });
  });
  // The device's process is gone: FCM answers that the device can't be reached now.
  push.on('error', () => answer({ error: 'Unavailable' }));
  push.end(JSON.stringify(data));
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    if (req.method !== 'POST') {
      reply(res, 405, 'text/plain', 'Only POST is allowed');
    } else if (req.url === sendUrl.pathname) {
      send(req, res, body);
    } else if (req.url === registerPath) {
      register(res, body);
    } else {
      reply(res, 404, 'text/plain', 'Not found');
    }
  });
}).listen(Number(sendUrl.port), sendUrl.hostname, () => {
  console.log('FCM stand-in server: listening on ' + sendUrl);
});
