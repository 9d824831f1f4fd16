#!/usr/bin/env python3
"""Lists the resources the unicornaged sources use and writes the missing ones as plain placeholders.

Reads every R.<type>.<name> reference under cn/com/solvovex/unicornaged, the *_ViewBinding classes (id and
view type per bound field) and findViewById casts/assignments, and writes into android/src/main/res:
  layout/<name>.xml      one vertical LinearLayout holding the views with the ids the code of that layout looks up
  values/ids.xml         every other id
  values/colors.xml, dimens.xml, styles_gen.xml, attrs.xml (only entries not already in values/*.xml)
  drawable/, mipmap/     one solid-colour placeholder each (PNG, or a <selector> for *_selector / *_text_color)
A resource file that exists already is left alone (hand-written ones win). Run from anywhere:
  python3 android/tools/genres.py
"""
import os, re, struct, zlib, glob, sys
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
APP = os.path.join(SRC, 'cn/com/solvovex/unicornaged')

ANDROID_PKGS = {
    'android.widget': 'TextView EditText Button ImageView ImageButton LinearLayout RelativeLayout FrameLayout ListView GridView '
                      'ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup ProgressBar SeekBar Switch Spinner '
                      'TableLayout TableRow ToggleButton ViewFlipper ExpandableListView RatingBar VideoView ViewSwitcher '
                      'CheckedTextView AutoCompleteTextView TextSwitcher ImageSwitcher Chronometer NumberPicker DatePicker '
                      'TimePicker CalendarView GridLayout ViewAnimator Toolbar SearchView MultiAutoCompleteTextView',
    'android.view': 'View SurfaceView TextureView ViewStub',
    'android.webkit': 'WebView',
}
SIMPLE_ANDROID = {n for v in ANDROID_PKGS.values() for n in v.split()}
CONCRETE = {'ViewGroup': 'FrameLayout', 'AdapterView': 'ListView', 'AbsListView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar'}


def read(p):
    with open(p, encoding='utf-8') as f:
        return f.read()


def imports_of(text):
    m = {}
    for imp in re.findall(r'^import\s+([\w.]+)\s*;', text, re.M):
        m[imp.rsplit('.', 1)[1]] = imp
    return m


def package_of(text):
    m = re.search(r'^package\s+([\w.]+)\s*;', text, re.M)
    return m.group(1) if m else ''


def resolve(simple, text, path):
    """Layout element name for a Java type written in a source file."""
    simple = simple.strip()
    if simple in CONCRETE:
        return CONCRETE[simple]
    if simple in SIMPLE_ANDROID:
        return simple
    imps = imports_of(text)
    head = simple.split('.')[0]
    if head in imps:
        fq = imps[head] + simple[len(head):]
    elif '.' in simple and simple[0].islower():
        fq = simple
    else:
        pkg = package_of(text)
        if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), head + '.java')):
            fq = pkg + '.' + simple
        else:
            return None
    if fq.startswith('android.widget.') or fq.startswith('android.view.') or fq.startswith('android.webkit.'):
        n = fq.rsplit('.', 1)[1]
        return CONCRETE.get(n, n)
    # nested classes: Outer.Inner -> Outer$Inner
    parts = fq.split('.')
    for i, p in enumerate(parts):
        if p[:1].isupper():
            return '.'.join(parts[:i + 1]) + ''.join('$' + q for q in parts[i + 1:])
    return fq


def main():
    files = []
    for dp, dn, fn in os.walk(APP):
        for f in fn:
            if f.endswith('.java'):
                files.append(os.path.join(dp, f))
    refs = defaultdict(set)              # type -> names
    layout_ids = defaultdict(dict)       # layout -> id -> type
    id_types = defaultdict(lambda: defaultdict(int))
    file_layouts = {}
    file_ids = {}
    for p in files:
        t = read(p)
        for typ, name in re.findall(r'\bR\.([a-z]+)\.(\w+)', t):
            refs[typ].add(name)
        file_layouts[p] = set(re.findall(r'\bR\.layout\.(\w+)', t))
        ids = {}
        # bindings
        for idn, cls in re.findall(r'R\.id\.(\w+),\s*"[^"]*",\s*([\w.]+)\.class', t):
            r = resolve(cls, t, p)
            if r:
                ids[idn] = r
        # casts and typed declarations
        for cls, idn in re.findall(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()]*\.)?findViewById\(\s*R\.id\.(\w+)', t):
            r = resolve(cls, t, p)
            if r:
                ids.setdefault(idn, r)
        for cls, idn in re.findall(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*(?:[\w.()]*\.)?findViewById\(\s*R\.id\.(\w+)', t):
            r = resolve(cls, t, p)
            if r:
                ids.setdefault(idn, r)
        # field = findViewById(R.id.x) with the field declared as "Type field;"
        for fld, idn in re.findall(r'(?:^|[\s;{])(?:this\.)?(\w+)\s*=\s*(?:[\w.()]*\.)?findViewById\(\s*R\.id\.(\w+)', t):
            m = re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+' + re.escape(fld) + r'\s*[;=,]', t)
            if m:
                r = resolve(m.group(1), t, p)
                if r:
                    ids.setdefault(idn, r)
        # fragment containers
        for idn in re.findall(r'\.(?:add|replace)\(\s*R\.id\.(\w+)\s*,', t):
            ids.setdefault(idn, 'FrameLayout')
        for idn in re.findall(r'R\.id\.(\w+)', t):
            ids.setdefault(idn, None)
        file_ids[p] = ids
    # ViewBinding files give their ids to the target class's layouts
    for p in files:
        b = os.path.basename(p)
        if b.endswith('_ViewBinding.java'):
            target = b[:-len('_ViewBinding.java')].split('$')[0] + '.java'
            tp = os.path.join(os.path.dirname(p), target)
            if tp in file_layouts:
                file_layouts[p] = file_layouts[p] | file_layouts[tp]
    # ids of each file go to every layout the file names
    for p in files:
        for lay in file_layouts[p]:
            for idn, typ in file_ids[p].items():
                cur = layout_ids[lay].get(idn)
                if cur is None or (cur == 'View' and typ):
                    layout_ids[lay][idn] = typ
    existing = existing_values()
    os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
    for lay in sorted(refs['layout']):
        out = os.path.join(RES, 'layout', lay + '.xml')
        if os.path.exists(out):
            continue
        with open(out, 'w', encoding='utf-8') as f:
            f.write(layout_xml(layout_ids.get(lay, {})))
    in_layouts = {i for l in layout_ids.values() for i in l}
    write_values('ids.xml', [('item', n, None) for n in sorted(refs['id']) if n not in existing.get('id', set())], existing)
    write_values('colors.xml', [('color', n, colour(n)) for n in sorted(refs['color']) if n not in existing.get('color', set())], existing)
    write_values('dimens.xml', [('dimen', n, dimen(n)) for n in sorted(refs['dimen']) if n not in existing.get('dimen', set())], existing)
    write_values('styles_gen.xml', [('style', n, None) for n in sorted(refs['style'])
                                    if n not in existing.get('style', set()) and style_xml(n)], existing)
    for n in sorted(refs['drawable']):
        if not glob.glob(os.path.join(RES, 'drawable*', n + '.*')):
            drawable(n)
    for n in sorted(refs['mipmap']):
        if not glob.glob(os.path.join(RES, 'mipmap*', n + '.*')):
            png(os.path.join(RES, 'mipmap-xhdpi', n + '.png'), colour_rgb(n))
    missing_strings = [n for n in sorted(refs['string']) if n not in existing.get('string', set())]
    missing_other = {t: sorted(v) for t, v in refs.items() if t in ('menu', 'raw', 'styleable', 'array', 'anim', 'xml')}
    if missing_strings:
        print('strings to write by hand:', ' '.join(missing_strings))
    print('other resources to check by hand:', missing_other)


def existing_values():
    have = defaultdict(set)
    for p in glob.glob(os.path.join(RES, 'values*', '*.xml')):
        t = read(p)
        for tag, name in re.findall(r'<(item type="id"|string|color|dimen|style|string-array|integer|bool)\s[^>]*?name="([^"]+)"', t):
            key = 'id' if tag.startswith('item') else tag
            have[key].add(name.replace('.', '_'))
    return have


def write_values(fname, entries, existing):
    p = os.path.join(RES, 'values', fname)
    if not entries:
        return
    old = read(p) if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    lines = []
    for tag, name, val in entries:
        if tag == 'item':
            lines.append('    <item type="id" name="%s" />' % name)
        elif tag == 'style':
            if style_xml(name):
                lines.append(style_xml(name))
        else:
            lines.append('    <%s name="%s">%s</%s>' % (tag, name, val, tag))
    new = old.replace('</resources>', '\n'.join(lines) + '\n</resources>')
    with open(p, 'w', encoding='utf-8') as f:
        f.write(new)


def style_xml(name):
    low = name.lower()
    if 'anim' in low:
        return '    <style name="%s">\n        <item name="android:windowEnterAnimation">@android:anim/fade_in</item>\n        <item name="android:windowExitAnimation">@android:anim/fade_out</item>\n    </style>' % name
    if name.startswith('Theme_'):
        return ''
    if 'dialog' in low:
        return '    <style name="%s" parent="Theme.AppCompat.Light.Dialog" />' % name
    return '    <style name="%s" />' % name


NAMED = {'black': '#FF000000', 'white': '#FFFFFFFF', 'red': '#FFE53935', 'orange': '#FFFB8C00', 'blue': '#FF1E88E5',
         'cyan': '#FF00ACC1', 'green': '#FF43A047', 'gray': '#FF9E9E9E', 'grey': '#FF9E9E9E', 'transparent': '#00000000',
         'primary': '#FF1E88E5', 'accent': '#FFFB8C00', 'overlay': '#80000000'}


def colour(name):
    low = name.lower()
    m = re.match(r'colorblack(\d)', low)
    if m:
        return '#FF%s' % ('%02X' % (0x11 * int(m.group(1)) * 2 % 256) * 3)
    for k, v in NAMED.items():
        if k in low:
            return v
    return '#FF%06X' % (zlib.crc32(name.encode()) & 0x7F7F7F)


def colour_rgb(name):
    c = zlib.crc32(name.encode())
    return (0x40 + (c & 0x7F), 0x40 + ((c >> 8) & 0x7F), 0x40 + ((c >> 16) & 0x7F))


def dimen(name):
    m = re.search(r'(\d+)', name)
    return '%sdp' % (m.group(1) if m else '16')


def drawable(name):
    d = os.path.join(RES, 'drawable')
    os.makedirs(d, exist_ok=True)
    r, g, b = colour_rgb(name)
    if name.endswith('_text_color') or name.endswith('state_text'):
        x = ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
             '    <item android:state_checked="true" android:color="#FF1E88E5" />\n'
             '    <item android:state_selected="true" android:color="#FF1E88E5" />\n'
             '    <item android:color="#FF616161" />\n</selector>\n')
        os.makedirs(os.path.join(RES, 'color'), exist_ok=True)
        with open(os.path.join(d, name + '.xml'), 'w') as f:
            f.write(x)
        return
    if name.endswith('_selector'):
        x = ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
             '    <item android:state_checked="true"><shape><solid android:color="#FF1E88E5" /><size android:width="24dp" android:height="24dp" /></shape></item>\n'
             '    <item><shape><solid android:color="#FFBDBDBD" /><size android:width="24dp" android:height="24dp" /></shape></item>\n</selector>\n')
    else:
        x = ('<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android">\n'
             '    <solid android:color="#FF%02X%02X%02X" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n' % (r, g, b))
    with open(os.path.join(d, name + '.xml'), 'w') as f:
        f.write(x)


def png(path, rgb, w=16, h=16):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, data):
        c = struct.pack('>I', len(data)) + t + data
        return c + struct.pack('>I', zlib.crc32(t + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    with open(path, 'wb') as f:
        f.write(data)


def layout_xml(ids):
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"',
           '    android:layout_height="match_parent"',
           '    android:orientation="vertical">']
    for idn in sorted(ids):
        typ = ids[idn] or 'TextView'
        if '$' in typ:
            out.append('    <view class="%s"' % typ)
        else:
            out.append('    <%s' % typ)
        out.append('        android:id="@+id/%s"' % idn)
        if typ.endswith('BottomNavigationView'):
            out.append('        xmlns:app="http://schemas.android.com/apk/res-auto"')
            out.append('        app:menu="@menu/main_bottom"')
        out.append('        android:layout_width="wrap_content"')
        out.append('        android:layout_height="wrap_content" />')
    out.append('</LinearLayout>')
    return '\n'.join(out) + '\n'


# words shown on views that the code does not fill itself (start screens); other buttons show their id
LABELS = {
    'btn_login': ('text', '登录'), 'btn_skip': ('text', '跳过'), 'tv_acount_login': ('text', '账号登录'),
    'tv_quick_login': ('text', '快捷登录'), 'tv_register': ('text', '注册'), 'tv_forget_pwd': ('text', '忘记密码'),
    'tv_forget_psd': ('text', '忘记密码'), 'tv_get_auth_code': ('text', '获取验证码'),
    'et_account': ('hint', '身份证号码'), 'et_password': ('hint', '密码'), 'et_phone': ('hint', '手机号码'),
    'et_auth_code': ('hint', '验证码'),
}


def label_pass():
    """Adds the words of LABELS, and its id to any button without a text, to the layout files (idempotent)."""
    for path in glob.glob(os.path.join(RES, 'layout', '*.xml')):
        text = read(path)
        def add(m):
            tag, idn, rest = m.group(1), m.group(2), m.group(3)
            if 'android:text=' in rest or 'android:hint=' in rest:
                return m.group(0)
            kind, word = LABELS.get(idn, (None, None))
            if kind is None and tag.split('.')[-1] in ('Button', 'AppCompatButton', 'MaterialButton'):
                kind, word = 'text', idn
            if kind is None:
                return m.group(0)
            return '%s\n        android:%s="%s"%s' % (m.group(0)[:m.start(3) - m.start(0)], kind, word, rest)
        new = re.sub(r'<([\w.$]+)\s+android:id="@\+id/(\w+)"([^>]*?/?>)', add, text)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


if __name__ == '__main__':
    main()
    label_pass()
