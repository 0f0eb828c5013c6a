#!/usr/bin/env python3
"""Stand-in for the app's backend: a plain server for tests, written from the app's callers
(LoginService and the entity classes). The real backend is not available here and this is not a
rebuild of it. Every answer is computed from the data file and the request; nothing is canned.

One HTTPS process answers all host names the app uses (they differ only by path):
  backend.service.example  POST /tv-service/tv/...            the 13 LoginService calls
  portal.example           GET  /tvAgreement.html?code=...    agreement pages built from the data
  cdn.service.example      GET  /files/<name>                 assets and APKs from the files dir
  any                      GET  /_standin/calls, /_standin/data; POST /_standin/reset, /_standin/data

Run (Python 3 standard library only):
  python3 server.py --port 8443 --cert /tmp/c.pem --key /tmp/k.pem [--data data.json] [--files files/]
The certificate must name the three hosts; tests map them to 127.0.0.1 (hosts file) and trust it.
"""
import argparse
import html
import json
import mimetypes
import os
import secrets
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
API = "/tv-service/tv/"
UNAUTHORIZED = ("401", "登录已失效，请重新登录", None)
ANGLES = (0, 90, 180, 270, 360)


def now():
    t = time.time()
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(t)) + ".%03d" % (t * 1000 % 1000)


def find(items, **kw):
    return next((i for i in items or [] if all(str(i.get(k)) == str(v) for k, v in kw.items())), None)


class State:
    def __init__(self, path):
        self.path = path
        self.lock = threading.Lock()
        self.reset()

    def reset(self):
        with open(self.path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.tokens = {}  # token -> screen id
        self.calls = []


# ---- answers: each returns (code, msg, data) ----

def ok(data=None):
    return "0", "success", data


def fail(msg):
    return "1", msg, None


def screen_rsp(st, scr, token):
    """ScreenTvRsp of a screen; version is the current plan version."""
    r = {k: scr.get(k) for k in ("angle", "distId", "distName", "enabled", "id", "name", "number", "remark")}
    r.update(version=(st.data.get("showplan") or {}).get("version"), token=token,
             prodCodeList=scr.get("prodCodeList") or [], tagList=scr.get("tagList") or [])
    return r


def get_ent(st, param, h):
    e = find(st.data.get("enterprises"), number=param)
    return ok(e and {k: e.get(k) for k in ("cid", "id", "name", "number", "angle")})


def login(st, param, h):
    p = param if isinstance(param, dict) else {}
    scr = find(st.data.get("screens"), number=p.get("number"))
    if scr is None or (h["epid"] and scr.get("epid") != h["epid"]):
        return fail("屏幕编号不存在")
    if str(p.get("vcode")) != str(scr.get("vcode")):
        return fail("屏幕密码错误")
    drop_tokens(st, scr["id"])
    token = secrets.token_hex(16)
    st.tokens[token] = scr["id"]
    return ok(screen_rsp(st, scr, token))


def get_last_tv_version(st, param, h):
    return ok((st.data.get("versions") or {}).get(str(param)))


def get_cru_screen(st, scr, param, h):
    return ok(screen_rsp(st, scr, h["token"]))


def query_open_app_list(st, scr, param, h):
    keys = ("imgUrl", "prodCode", "prodId", "prodName", "seq", "type", "version")
    apps = sorted(st.data.get("apps") or [], key=lambda a: int(a.get("seq") or 0))
    return ok([{k: a.get(k) for k in keys} for a in apps])


def update_online_status(st, scr, param, h):
    p = param if isinstance(param, dict) else {}
    if p.get("scrId") != scr["id"]:
        return fail("屏幕不存在")
    scr["online"] = {"noticeTime": p.get("noticeTime"), "time": now()}
    return ok("")


def query_cur_showplan_detail(st, scr, param, h):
    sp = st.data.get("showplan") or {}
    return ok({"planList": sp.get("planList") or [], "version": sp.get("version")})


def del_screen(st, scr, param, h):
    p = param if isinstance(param, dict) else {}
    if str(p.get("number")) != str(scr.get("number")):
        return fail("屏幕编号错误")
    if str(p.get("vcode")) != str(scr.get("vcode")):
        return fail("屏幕密码错误")
    drop_tokens(st, scr["id"])
    return ok("")


def login_out(st, scr, param, h):
    st.tokens.pop(h["token"], None)
    return ok("")


def update_progress(st, scr, param, h):
    p = param if isinstance(param, dict) else {}
    scr["progress"] = {"assId": p.get("assId"), "planId": p.get("planId"), "playTime": p.get("playTime"),
                       "time": now()}
    return ok("")


def update_screen_angle(st, scr, param, h):
    p = param if isinstance(param, dict) else {}
    if p.get("scrId") != scr["id"]:
        return fail("屏幕不存在")
    try:
        angle = int(p.get("angle"))
    except (TypeError, ValueError):
        angle = None
    if angle not in ANGLES:
        return fail("旋转角度错误")
    scr["angle"] = angle
    return ok(str(angle))


def gold_prices(key):
    def answer(st, scr, param, h):
        rows = (st.data.get(key) or {}).get(str(param)) or []
        return ok([r for r in rows if r.get("distId") in (None, scr.get("distId"))])
    return answer


def drop_tokens(st, scr_id):
    for t in [t for t, s in st.tokens.items() if s == scr_id]:
        del st.tokens[t]


PUBLIC = {"screen/getEnt": get_ent, "screen/login": login, "screen/getLastTvVersion": get_last_tv_version}
WITH_TOKEN = {
    "screen/getCruScreen": get_cru_screen,
    "screen/queryOpenAppList": query_open_app_list,
    "screen/updateOnlineStatus": update_online_status,
    "showplan/queryCurShowplanDetail": query_cur_showplan_detail,
    "screen/delScreen": del_screen,
    "screen/loginout": login_out,
    "showplan/updateProgress": update_progress,
    "screen/updateScreenAngle": update_screen_angle,
    "screen/queryGoldSalePrice": gold_prices("goldSalePrices"),
    "screen/queryGoldOldPriceTvByDistId": gold_prices("goldOldPrices"),
}


def api(st, name, body, h):
    try:
        env = json.loads(body.decode("utf-8"))
        param = env["param"]
    except (ValueError, KeyError, TypeError):
        return None, ("400", "请求格式错误", None)
    if name in PUBLIC:
        return param, PUBLIC[name](st, param, h)
    scr = find(st.data.get("screens"), id=st.tokens.get(h["token"])) if h["token"] in st.tokens else None
    return param, UNAUTHORIZED if scr is None else WITH_TOKEN[name](st, scr, param, h)


def agreement_page(st, query):
    code = (parse_qs(query).get("code") or [""])[0]
    a = (st.data.get("agreements") or {}).get(code)
    if not a:
        return None
    t = html.escape(a.get("title") or "")
    ps = "".join("<p>%s</p>" % html.escape(p) for p in a.get("paragraphs") or [])
    return ('<!DOCTYPE html><html><head><meta charset="utf-8">'
            '<meta name="viewport" content="width=device-width,initial-scale=1">'
            "<title>%s</title></head><body><h1>%s</h1>%s</body></html>" % (t, t, ps)).encode("utf-8")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 60

    def setup(self):
        super().setup()
        self.connection.do_handshake()

    def send(self, status, body, ctype="application/json;charset=UTF-8", extra=None, head=False):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False).encode("utf-8"))

    def record(self, **kw):
        rec = {"time": now(), "method": self.command, "host": (self.headers.get("Host") or "").split(":")[0],
               "path": urlsplit(self.path).path, "token": self.headers.get("token"),
               "epid": self.headers.get("epid"), "param": None}
        rec.update(kw)
        self.server.st.calls.append(rec)

    def do_POST(self):
        st = self.server.st
        path = urlsplit(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with st.lock:
            if path == "/_standin/reset":
                st.reset()
                return self.send_json({"ok": True})
            if path == "/_standin/data":
                try:
                    st.data = json.loads(body.decode("utf-8"))
                except ValueError as e:
                    return self.send(400, str(e).encode("utf-8"), "text/plain;charset=UTF-8")
                return self.send_json({"ok": True})
            name = path[len(API):] if path.startswith(API) else None
            if name not in PUBLIC and name not in WITH_TOKEN:
                self.record(status=404)
                return self.send(404, b"not found", "text/plain")
            h = {"token": self.headers.get("token") or "", "epid": self.headers.get("epid") or ""}
            param, (code, msg, data) = api(st, name, body, h)
            self.record(param=param, code=code)
            self.send_json({"code": code, "msg": msg, "status": "SUCCESS" if code == "0" else "FAIL", "data": data})

    def do_GET(self, head=False):
        st = self.server.st
        u = urlsplit(self.path)
        with st.lock:
            if u.path == "/_standin/calls":
                return self.send_json(st.calls)
            if u.path == "/_standin/data":
                return self.send_json(st.data)
            if u.path == "/tvAgreement.html":
                page = agreement_page(st, u.query)
                self.record(param=u.query, status=200 if page else 404)
                if page is None:
                    return self.send(404, b"no such agreement", "text/plain", head=head)
                return self.send(200, page, "text/html;charset=UTF-8", head=head)
            name = unquote(u.path[len("/files/"):]) if u.path.startswith("/files/") else ""
            fpath = os.path.join(self.server.files, name)
            if not name or "/" in name or name.startswith(".") or not os.path.isfile(fpath):
                self.record(status=404)
                return self.send(404, b"not found", "text/plain", head=head)
            with open(fpath, "rb") as f:
                content = f.read()
            status, extra = 200, {"Accept-Ranges": "bytes"}
            rng = self.headers.get("Range") or ""
            if rng.startswith("bytes=") and "," not in rng:
                a, _, b = rng[6:].partition("-")
                try:
                    start = int(a) if a else max(0, len(content) - int(b))
                    end = int(b) if a and b else len(content) - 1
                except ValueError:
                    start, end = 0, len(content) - 1
                if start >= len(content):
                    self.record(status=416)
                    return self.send(416, b"", "text/plain", {"Content-Range": "bytes */%d" % len(content)}, head)
                end = min(end, len(content) - 1)
                status, content = 206, content[start:end + 1]
                extra["Content-Range"] = "bytes %d-%d/%d" % (start, end, os.path.getsize(fpath))
            self.record(status=status)
            ctype = "application/vnd.android.package-archive" if name.endswith(".apk") else \
                mimetypes.guess_type(name)[0] or "application/octet-stream"
            self.send(status, content, ctype, extra, head)

    def do_HEAD(self):
        self.do_GET(head=True)


class Server(ThreadingHTTPServer):
    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ssl.SSLError, OSError)):
            super().handle_error(request, client_address)


def main():
    ap = argparse.ArgumentParser(description="Stand-in HTTPS backend for tests")
    ap.add_argument("--port", type=int, default=443)
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--cert", required=True)
    ap.add_argument("--key", required=True)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    ap.add_argument("--files", default=os.path.join(HERE, "files"))
    args = ap.parse_args()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(args.cert, args.key)
    ctx.set_alpn_protocols(["http/1.1"])
    srv = Server((args.bind, args.port), Handler)
    srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    srv.st = State(args.data)
    srv.files = args.files
    print("backend stand-in on https://%s:%d" % (args.bind, args.port), flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
