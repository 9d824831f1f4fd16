#!/usr/bin/env python3
"""Writes plain Gson beans (private fields with getters and setters) from a compact spec.

Spec lines (indent = nesting):
  @ full.package.ClassName [extends X] [implements Y] [// comment]
    Type name                 a field with getter and setter (boolean: isName/setName)
    + Inner [implements Serializable]   a public static nested class; its fields follow, indented further
Imports are added for List, Serializable, RequestInBase, RequestOutBase and JavaBean when used.
  python3 android/tools/genbeans.py spec.txt
"""
import os, re, sys

SRC = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src/main/java')


def cap(n):
    return n[0].upper() + n[1:]


def emit_class(node, depth, top):
    ind = '    ' * depth
    head = node['head']
    out = []
    if node.get('doc'):
        out.append(ind + '/**')
        out.append(ind + ' * ' + node['doc'])
        out.append(ind + ' */')
    out.append(ind + ('public class ' if top else 'public static class ') + head + ' {')
    fi = ind + '    '
    for t, n in node['fields']:
        out.append('%sprivate %s %s;' % (fi, t, n))
    for t, n in node['fields']:
        g = ('is' if t == 'boolean' else 'get') + cap(n)
        out.append('')
        out.append('%spublic %s %s() {' % (fi, t, g))
        out.append('%s    return %s;' % (fi, n))
        out.append(fi + '}')
        out.append('')
        out.append('%spublic void set%s(%s %s) {' % (fi, cap(n), t, n))
        out.append('%s    this.%s = %s;' % (fi, n, n))
        out.append(fi + '}')
    for c in node['inner']:
        out.append('')
        out.extend(emit_class(c, depth + 1, False))
    out.append(ind + '}')
    return out


def write(cls):
    fq = cls['fq']
    pkg, name = fq.rsplit('.', 1)
    body = '\n'.join(emit_class(cls, 0, True))
    imps = []
    for k, v in [('List<', 'java.util.List'), ('Serializable', 'java.io.Serializable'),
                 ('RequestInBase', 'cn.com.solvovex.unicornaged.base.network.RequestInBase'),
                 ('RequestOutBase', 'cn.com.solvovex.unicornaged.base.network.RequestOutBase'),
                 ('JavaBean', 'cn.com.solvovex.unicornaged.base.model.JavaBean'),
                 ('BigDecimal', 'java.math.BigDecimal')]:
        if k in body and not v.endswith('.' + name):
            imps.append('import %s;' % v)
    for extra in cls.get('imports', []):
        imps.append('import %s;' % extra)
    p = os.path.join(SRC, pkg.replace('.', '/'), name + '.java')
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write('package %s;\n\n' % pkg)
        if imps:
            f.write('\n'.join(sorted(set(imps))) + '\n\n')
        f.write(body + '\n')


def main(path):
    stack = []
    classes = []
    for raw in open(path, encoding='utf-8'):
        if not raw.strip() or raw.strip().startswith('#'):
            continue
        depth = (len(raw) - len(raw.lstrip(' '))) // 2
        line = raw.strip()
        doc = ''
        if '//' in line:
            line, doc = [x.strip() for x in line.split('//', 1)]
        if line.startswith('@'):
            parts = line[1:].strip().split(' ', 1)
            fq = parts[0]
            rest = parts[1] if len(parts) > 1 else ''
            imports = re.findall(r'import=([\w.]+)', rest)
            rest = re.sub(r'\s*import=[\w.]+', '', rest)
            node = {'fq': fq, 'head': fq.rsplit('.', 1)[1] + (' ' + rest if rest else ''), 'fields': [], 'inner': [],
                    'doc': doc, 'imports': imports}
            classes.append(node)
            stack = [(0, node)]
        elif line.startswith('+'):
            node = {'head': line[1:].strip(), 'fields': [], 'inner': [], 'doc': doc}
            while stack and stack[-1][0] >= depth:
                stack.pop()
            stack[-1][1]['inner'].append(node)
            stack.append((depth, node))
        else:
            t, n = line.rsplit(' ', 1)
            while stack and stack[-1][0] >= depth:
                stack.pop()
            stack[-1][1]['fields'].append((t, n))
    for c in classes:
        write(c)
    print('wrote %d classes' % len(classes))


if __name__ == '__main__':
    main(sys.argv[1])
