#!/usr/bin/env python3
"""Resolves build-tools/dependencies.txt and writes its whole closure into pom.xml.

Run from the project's root after changing dependencies.txt: python3 build-tools/flatten-deps.py
Each artifact is declared once, at the highest version that the graph asks for (or the pin below), with its
real type (the POM's packaging), and with all its own dependencies excluded: many POMs name AAR-only
artifacts as jars, which plain Maven can't resolve, and AndroidX POMs use exact version ranges.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser('~/.m2/repository')
PINS = {  # g:a -> version, where the highest asked for is not the one to take
    'org.robolectric:nativeruntime-dist-compat': '1.0.19',
    'org.jetbrains.kotlinx:kotlinx-io-bytestring-jvm': '0.7.0',
    'com.google.guava:listenablefuture': '1.0',
}
SAME_VERSION = {'org.jetbrains.kotlin', 'androidx.lifecycle', 'androidx.savedstate', 'androidx.datastore', 'androidx.room',
                'androidx.camera', 'io.ktor', 'io.insert-koin', 'androidx.sqlite', 'io.sentry'}
DROP = re.compile(r'^org\.jetbrains\.(androidx|compose)\.|^org\.jetbrains\.kotlin:kotlin-stdlib-common$')  # JetBrains' desktop forks of androidx (from Koin)

def wanted():
    out = []
    for line in open(os.path.join(ROOT, 'build-tools/dependencies.txt')):
        line = line.strip()
        if line and not line.startswith('#'):
            p = line.split(':')
            out.append((p[0], p[1], p[2], p[3] if len(p) > 3 else 'jar', p[4] if len(p) > 4 else 'compile'))
    return out

def vkey(v):
    return [(0, int(x)) if x.isdigit() else (1, x) for x in re.split(r'[.\-]', v)]

def dep_xml(g, a, v, t, s, excl):
    x = f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
    if t != 'jar': x += f'<type>{t}</type>'
    if s != 'compile': x += f'<scope>{s}</scope>'
    if excl: x += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    return '    ' + x + '</dependency>'

def packaging(g, a, v):
    pom = os.path.join(REPO, g.replace('.', '/'), a, v, f'{a}-{v}.pom')
    if not os.path.exists(pom):
        subprocess.run(['mvn', '-B', '-q', '-ntp', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'], check=True)
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', open(pom, encoding='utf-8', errors='replace').read())
    t = m.group(1) if m else 'jar'
    return 'jar' if t in ('bundle', 'pom', 'maven-plugin') else t

def main():
    w = wanted()
    pom = open(os.path.join(ROOT, 'pom.xml')).read()
    begin, end = '<!-- BEGIN resolved', '<!-- END resolved -->'
    i, j = pom.index(begin), pom.index(end)
    deps = '\n'.join(dep_xml(g, a, PINS.get(f'{g}:{a}', v), t, s, False) for g, a, v, t, s in w)
    pins = dict(PINS)  # exact ranges that conflict are pinned to the highest one asked for
    while True:
        managed = '\n'.join(dep_xml(*k.split(':'), v, t, 'compile', False) for k, v in pins.items() for t in ('jar', 'aar'))
        with tempfile.NamedTemporaryFile('w', suffix='.xml', dir=ROOT, delete=False) as f:
            f.write(pom[:i].replace('  <dependencies>', '  <dependencyManagement><dependencies>\n' + managed + '\n  </dependencies></dependencyManagement>\n  <dependencies>', 1)
                    + '<!-- BEGIN resolved -->\n' + deps + '\n    ' + pom[j:])
            tmp = f.name
        try:
            r = subprocess.run(['mvn', '-B', '-ntp', '-f', tmp, 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                                '-Dverbose'], capture_output=True, text=True)
        finally:
            os.unlink(tmp)
        if 'BUILD SUCCESS' in r.stdout:
            break
        conflict = re.search(r'Could not resolve version conflict among \[(.*)\]', r.stdout)
        if not conflict:
            sys.exit(r.stdout[-4000:])
        for g, a, v in re.findall(r'([\w.\-]+):([\w.\-]+):\w+:\[([\w.\-]+),[\w.\-]+\]', conflict.group(1)):
            k = f'{g}:{a}'
            v = max([v] + [wv for wg, wa, wv, wt, ws in w if wg == g and g in SAME_VERSION], key=vkey)
            if k not in pins or vkey(v) > vkey(pins[k]): pins[k] = v
        print('pinned', pins)
    found = {}
    scope_rank = {'compile': 0, 'provided': 1, 'runtime': 2, 'test': 3}
    for m in re.finditer(r'[+\\]- \(?([\w.\-]+):([\w.\-]+):(\w+):(?:[\w.\-]+:)?([\w.\-]+):(\w+)', r.stdout):
        g, a, t, v, s = m.groups()
        if DROP.match(f"{g}:{a}"): continue
        k = f'{g}:{a}'
        old = found.get(k)
        if old is None:
            found[k] = [v, s]
        else:
            if vkey(v) > vkey(old[0]): old[0] = v
            if scope_rank.get(s, 9) < scope_rank.get(old[1], 9): old[1] = s
    for m in re.finditer(r'([\w.\-]+):([\w.\-]+):\w+:[\w.\-]+:\w+ \((?:version managed from \[?|[^)]*omitted for conflict with )([\w.\-]+)', r.stdout):
        g, a, v = m.groups()
        k = f'{g}:{a}'
        if k in found and vkey(v) > vkey(found[k][0]): found[k][0] = v
    for g, a, v, t, s in w:
        found[f'{g}:{a}'] = [v, s]
    # one version for a KMP root and its -jvm/-android artifact, and for each group released together
    family = {}
    for k, (v, s) in found.items():
        g, a = k.split(':')
        f = g if g in SAME_VERSION else g + ':' + re.sub(r'-(jvm|android)$', '', a)
        if f not in family or vkey(v) > vkey(family[f]): family[f] = v
    for k in found:
        g, a = k.split(':')
        found[k][0] = family[g if g in SAME_VERSION else g + ':' + re.sub(r'-(jvm|android)$', '', a)]
    lines = []
    direct = {f'{g}:{a}' for g, a, v, t, s in w}
    for k in sorted(found, key=lambda k: (k not in direct, k)):
        v, s = found[k]
        v = PINS.get(k, v)
        g, a = k.split(':')
        if s == 'runtime': s = 'compile'
        lines.append(dep_xml(g, a, v, packaging(g, a, v), s, True))
    pom = pom[:i] + '<!-- BEGIN resolved: written by build-tools/flatten-deps.py from build-tools/dependencies.txt -->\n' + '\n'.join(lines) + '\n    ' + pom[j:]
    open(os.path.join(ROOT, 'pom.xml'), 'w').write(pom)
    print(f'{len(lines)} artifacts')

main()
