#!/usr/bin/env python3
"""Prints how many of the first commit's source files are in the compiled set (build-tools/compiled.txt)."""
import os, subprocess

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=root, capture_output=True, text=True).stdout.split()[-1]
files = [p for p in subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'], cwd=root,
                                   capture_output=True, text=True).stdout.splitlines()]
prefix = 'src/main/java/'
# A first-commit file that was renamed or moved since (and perhaps edited) counts under its new path.
renamed = {}
for line in subprocess.run(['git', 'diff', '-M30%', '--name-status', first, '--', 'src/main/java'], cwd=root,
                           capture_output=True, text=True).stdout.splitlines():
    status, *paths = line.split('\t')
    if status.startswith('R'):
        renamed[paths[0]] = paths[1]
listed = [l.strip() for l in open(os.path.join(root, 'build-tools/compiled.txt')) if l.strip() and not l.startswith('#')]
def compiled(p):
    p = renamed.get(p, p)
    rel = p[len(prefix):]
    return any(l == '.' or rel == l or rel.startswith(l.rstrip('/') + '/') for l in listed) and os.path.exists(os.path.join(root, p))
print(f'compiled {sum(map(compiled, files))} of {len(files)} first-commit source files')
