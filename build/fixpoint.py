#!/usr/bin/env python3
"""Keeps left-out.txt in step with what compiles.

Compiles; puts every file of src/main/java that has errors on left-out.txt (with the names it misses);
repeats until the build compiles. With --retry PREFIX..., first takes the entries whose path starts with
a PREFIX off the list (those left out for another reason than "does not compile yet" stay), so that what compiles now comes in and what doesn't goes back on.
Usage (in the repo root): python3 build/fixpoint.py [--retry PREFIX ...]"""
import re, subprocess, sys, os, collections
ROOT = os.getcwd()
LEFT = os.path.join(ROOT, "left-out.txt")
TREE = os.path.join(ROOT, "target/src-tree/")
kt_re = re.compile(r'^\[ERROR\] file://(\S+?):(\d+):(\d+) (.*)$')
jv_re = re.compile(r'^\[ERROR\] (/\S+?\.java):\[(\d+),(\d+)\] (.*)$')
sym_re = re.compile(r'^\[ERROR\]\s+symbol:\s+(?:class|variable|method|interface|enum)\s+([A-Za-z0-9_$]+)')
unres = re.compile(r"Unresolved reference '?([A-Za-z0-9_$]+)'?")

def load():
    d = collections.OrderedDict()
    if os.path.exists(LEFT):
        for line in open(LEFT, encoding="utf-8"):
            line = line.rstrip("\n")
            if not line.strip() or line.startswith("#"): continue
            p, _, r = line.partition(": ")
            d[p.strip()] = r
    return d

def save(d, header):
    with open(LEFT, "w", encoding="utf-8") as f:
        f.write(header)
        for p in sorted(d): f.write(f"{p}: {d[p]}\n")

def header():
    h = []
    if os.path.exists(LEFT):
        for line in open(LEFT, encoding="utf-8"):
            if line.startswith("#"): h.append(line)
            else: break
    return "".join(h)

def rel(path):
    if path.startswith(TREE): return "src/main/java/" + path[len(TREE):]
    return os.path.relpath(path, ROOT)

def run(offline=True):
    cmd = ["mvn", "-B", "-o", "compile"]
    out = subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT).stdout.splitlines()
    errs = collections.defaultdict(list)
    last = None
    for line in out:
        m = kt_re.match(line) or jv_re.match(line)
        if m:
            last = rel(m.group(1)); errs[last].append(m.group(4)); continue
        m = sym_re.match(line)
        if m and last: errs[last].append("Unresolved reference '%s'" % m.group(1))
    ok = "BUILD SUCCESS" in "\n".join(out)
    return ok, errs, out

def reason(msgs):
    names = []
    for m in msgs:
        u = unres.search(m)
        if u and u.group(1) not in names: names.append(u.group(1))
    if names:
        return "does not compile yet: missing " + ", ".join(names[:8]) + (" ..." if len(names) > 8 else "")
    return "does not compile yet: " + msgs[0][:160]

if __name__ == "__main__":
    rounds = 60
    h = header()
    if sys.argv[1:2] == ["--retry"]:
        d = load()
        prefixes = sys.argv[2:]
        before = len(d)
        # Entries left out for another reason (another copy, no caller) stay.
        d = collections.OrderedDict((p, r) for p, r in d.items()
                                    if not (r.startswith("does not compile yet") and any(p.startswith(x) for x in prefixes)))
        save(d, h)
        print(f"retrying {before - len(d)} entries", flush=True)
    for i in range(rounds):
        ok, errs, out = run()
        if ok:
            print("compiles"); break
        d = load()
        stub_errs = [p for p in errs if not p.startswith("src/main/java/")]
        if stub_errs or not errs:
            print("errors outside src/main/java or unparsed:", stub_errs[:10])
            print("\n".join(l for l in out if l.startswith("[ERROR]"))[:5000]); sys.exit(1)
        for p, msgs in errs.items(): d[p] = reason(msgs)
        save(d, h)
        print(f"round {i}: {len(errs)} files left out, {len(d)} in all", flush=True)
