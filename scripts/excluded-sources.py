#!/usr/bin/env python3
"""Developer tool: rewrites scripts/excluded-sources.txt from the set of files that are in the build.
Usage: python3 scripts/excluded-sources.py REPO add|remove PATH...   (paths relative to src/main/java; dirs allowed)
       python3 scripts/excluded-sources.py REPO list   (prints the included files)"""
import os, sys
repo, op, args = sys.argv[1], sys.argv[2], sys.argv[3:]
src = os.path.join(repo, 'src/main/java')
exf = os.path.join(repo, 'scripts/excluded-sources.txt')
allf = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs)
def expand(pats):
    out = set()
    for p in pats:
        p = p.strip()
        if not p or p.startswith('#'): continue
        if p.endswith('/**'):
            pre = p[:-2]
            out |= {f for f in allf if f.startswith(pre)}
        else:
            out.add(p)
    return out
excluded = expand(open(exf).read().splitlines()) if os.path.exists(exf) else set(allf)
included = set(allf) - excluded
def sel(paths):
    s = set()
    for p in paths:
        p = p.rstrip('/')
        if os.path.isdir(os.path.join(src, p)):
            s |= {f for f in allf if f.startswith(p + '/')}
        else:
            s.add(p)
    return s
if op == 'merge':  # union of what is in on both sides of a conflicted merge; a file on one side only keeps that side's state
    import subprocess
    def git(*a): return subprocess.run(['git', '-C', repo] + list(a), capture_output=True, text=True).stdout
    excluded = set(allf)
    for stage, rev in ((2, 'HEAD'), (3, 'MERGE_HEAD')):
        files = {f[len('src/main/java/'):] for f in git('ls-tree', '-r', '--name-only', rev, 'src/main/java').splitlines()}
        ex = expand(git('show', ':%d:scripts/excluded-sources.txt' % stage).splitlines())
        excluded -= {f for f in files if f not in ex}
    included = set(allf) - excluded
elif op == 'add': included |= sel(args)
elif op == 'remove': included -= sel(args)
elif op == 'list':
    print('\n'.join(sorted(included))); sys.exit()
excluded = set(allf) - included
# compress: a directory whose files (recursively) are all excluded becomes dir/**
lines = []
def walk(d):
    files = [f for f in allf if f.startswith(d + '/') if d] if d else allf
    if d and all(f in excluded for f in files):
        lines.append(d + '/**'); return
    direct = sorted(f for f in files if os.path.dirname(f) == d)
    lines.extend(f for f in direct if f in excluded)
    subs = sorted({f[len(d) + 1 if d else 0:].split('/')[0] for f in files if os.path.dirname(f) != d})
    for s in subs:
        walk(os.path.join(d, s) if d else s)
walk('')
open(exf, 'w').write('\n'.join(lines) + '\n')
print('included %d, excluded %d files, %d lines' % (len(included), len(excluded), len(lines)))
