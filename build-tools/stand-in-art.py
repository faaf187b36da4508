#!/usr/bin/env python3
"""Makes the stand-in art, once: each drawable, mipmap and lock shape that was added for a missing one as a
blank placeholder (a transparent 1x1 PNG, a one-frame transparent animation-list, the same plain square SVG)
gets one solid shape.

- Where code decodes it as a bitmap (BitmapFactory.decodeResource, Glide or ImageLoader .load(resId), a
  share image), a small PNG of the size that its drawing code needs; else an XML <shape> (a <selector> of
  shapes for a "selector", an <animation-list> of one shape where the code casts to AnimationDrawable).
- Colours tell things apart: a name's states (normal/selected, on/off, follow/following ...) differ,
  backgrounds behind text are light tints, icons mid-tones; masks and transparent backgrounds stay clear.
- res/raw/svg_for_testNN.svg (the crop and lock shapes) become 24 different polygons.

    python3 build-tools/stand-in-art.py        (from the project's root; it rewrites only blank placeholders)
"""
import hashlib, math, os, re, struct, zlib

RES = 'src/main/res'
BLANK_MD5 = 'c5af1d0eb19ee8b9d16078c7a855efe5'
SRC = ('src/main/java', 'stubs')

# what the code means to be clear stays clear
CLEAR = {'filter_trans_normal_mask', 'feiji_zhezhao_yuansi',
         'diary_number_lock_diary_password_edittext_background_transparent'}

# decoded as bitmaps outside a plain decodeResource line: width, height in mdpi px (drawable/ is mdpi)
PNG_SIZE = {
    # full backgrounds, pages and wallpapers
    'password_background': (180, 320), 'pesdk_image_password_lock_defalut': (180, 320),
    'default_wallpaper': (180, 320), 'bg_print_page': (180, 256), 'picture_default': (120, 120),
    # book covers and their parts
    'cover_draft': (90, 120), 'cover_save': (90, 120), 'cover_secret': (90, 120), 'diary_holder_pic': (90, 120),
    'ic_note_cover_background': (90, 120), 'book_bg_shadow': (96, 128), 'book_thickness': (8, 120),
    'ic_note_cover_spine': (12, 120), 'ic_note_cover_pin': (16, 16),
    # indicators (normal, selected)
    'a23_0000': (8, 8), 'a23_0001': (8, 8), 'grey_dot_normal': (8, 8), 'grey_dot_highlight': (8, 8),
    'gallery_theme_changeicon_nor': (8, 8), 'gallery_theme_changeicon_hover': (8, 8),
    # lines, frames and marks
    'diy_element_frame_horizontal': (8, 2), 'diy_element_frame_vertical': (2, 8),
    'diy_element_focus_frame_horizontal': (8, 2), 'diy_element_focus_frame_vertical': (2, 8),
    'ic_handle_line': (4, 40), 'ic_playhead': (2, 40), 'print_page_side_mark': (8, 32),
    'print_page_end_mark': (24, 24), 'watermark': (80, 20), 'share_qrcode': (64, 64),
    'shimmer_bg_default': (120, 24), 'setupui_fontloading': (64, 24),
    # pictures loaded by Glide or ImageLoader
    'bg_vip_ad_image': (240, 120), 'ic_vip_dialog_top': (240, 96), 'bg_talent_info_top': (240, 96),
    'ic_unlocking_round': (64, 64), **{'ic_filter_%d' % i: (48, 48) for i in range(1, 11)}, 'kk_lock_icon_key': (48, 48), 'kk_lock_icon_lock': (48, 48),
}
LOADED = re.compile(r'decodeResource|BitmapShader|\.load\(\s*(R\.(drawable|mipmap)\.|2131)|UMImage\(|setIndicatorResIds|'
                    r'selectedResId =|normalResId =|setLocalWelraRexCoverId|setThumbRes')
BG_CALL = re.compile(r'setBackground|setItemBackground')

# palettes: icons (mid-tones) and backgrounds behind text (light tints)
ICON = ['#E57373', '#64B5F6', '#81C784', '#FFB74D', '#BA68C8', '#4DB6AC', '#F06292', '#A1887F', '#7986CB',
        '#AED581', '#4FC3F7', '#FF8A65', '#90A4AE', '#FFD54F', '#9575CD', '#4DD0E1']
TINT = ['#F1F8E9', '#E3F2FD', '#FFF3E0', '#F3E5F5', '#E0F2F1', '#FCE4EC', '#FFFDE7', '#ECEFF1', '#E8EAF6']
THEME, THEME_DARK, GRAY, RED = '#8BC34A', '#689F38', '#BDBDBD', '#E57373'

# colours fixed by meaning; the rest by the name's hash
COLOR = {
    'follow': THEME, 'following': GRAY, 'mutualfollowing': '#64B5F6',
    'image_status_ok': THEME, 'image_status_fail': RED,
    'ic_talent_level': '#FFB74D', 'ic_talent_level_specail': '#BA68C8',
    'ic_badge_default': '#90A4AE', 'ic_badge_gold': '#FFC107', 'ic_badge_platform': '#42A5F5',
    'ic_badge_diamond': '#26C6DA', 'ic_create_vip_small': '#FFC107', 'ic_vip_tab_normal': GRAY,
    'icon_welrarex_lock': '#FF8A65', 'icon_welrarex_open': THEME, 'other_icon_lock': '#FF8A65',
    'pic_vip': '#FFC107', 'bg_tips_save_border': '#FFFFFF', 'shape_solid_theme_ovel': THEME,
    'shape_discount_2': '#E7594E', 'translucent_background': '#80000000', 'book_bg_shadow': '#33000000',
    'shape_image_viewer_title_bg': '#66000000',
    'paint_line_btn': '#4DD0E1', 'paint_curve_btn': '#F06292', 'password_image_lock': '#BA68C8',
    'password_text_lock': '#4FC3F7', 'texttemplet_add': THEME,
    # the lock screen's backgrounds carry white keys and text
    'password_background': '#546E7A', 'pesdk_image_password_lock_defalut': '#5C6BC0', 'default_wallpaper': '#455A64', 'bg_check_container': '#668BC34A',
    'share_icon_wechat': '#4CAF50', 'share_icon_moments': '#8BC34A', 'share_icon_qq': '#42A5F5',
    'sharepage_icon_qq_zone': '#FFCA28', 'share_icon_microblog': '#EF5350', 'sharepage_icon_report': RED,
    'delete': RED, 'editpage_edit_icon_close': RED, 'tm_close': '#757575', 'iv_guide_close': '#757575',
    'ic_vip_first': '#E8F5E9', 'ic_vip_last': '#FFF8E1', 'ic_vip_middle': '#FFF8E1',
    'ic_vip_border_middle': '#FFF8E1', 'ic_vip_normal_last': '#F5F5F5', 'ic_vip_normal_middle': '#F5F5F5',
    'diy_element_frame_horizontal': '#757575', 'diy_element_frame_vertical': '#757575',
    'diy_element_focus_frame_horizontal': THEME, 'diy_element_focus_frame_vertical': THEME,
    'ic_playhead': '#E53935', 'ic_handle_line': THEME, 'share_qrcode': '#424242',
    'popupwindow_bg': '#FFFFFF', 'share_popup_bg': '#FFFFFF', 'bg_bottom_window_common': '#FFFFFF',
    'lock_type_dropdown_bg': '#FFFFFF', 'white_loading': '#CFD8DC', 'shape_rect_line_gray_dash': '#E0E0E0',
    'selector_btn_use_or_buy': '#DCEDC8', 'bg_use_material': '#FFE0B2',
}
# the buttons an editor draws at a selected element's corners: a small dot in the button's bounds, so that
# they don't cover the element's text
HANDLE_CALL = re.compile(r'add(Config|Tips|Action)?Button\(')
BG = {'selector_btn_use_or_buy', 'bg_use_material'}  # the buy button's backgrounds (MaterialPurchasePresenter -> onInput)
HANDLE = {'rotate_scale_icon', 'stretch_icon', 'diy_element_config_button_rotate', 'ic_multi_select_handle'}
AVATAR = re.compile(r'avatar|touxiang|user_default|user_img|logo_logged_out|com_img_default')
OVAL = re.compile(r'avatar|touxiang|user_default|logo_logged_out|com_img_default|dot|point|round|circle|'
                  r'badge|loading|launcher|_pin$|guide_element|talent|status_|play|silent|key|lock_icon')
STATE_ON = re.compile(r'(hover|highlight|_select(ed)?|_checked|_light)$|^a23_0001$')
STATE_OFF = re.compile(r'(_nor|_normal|_unselect(ed)?|_unchecked|_default)$|^a23_0000$')
# the paint sizes, one to seven (PaintOptionMenu: suc is size 0, then yi er san si wu liu qi): the dot grows with it
PAINT_SIZE = {'yi_selector': 6, 'er_selector': 9, 'san_selector': 12, 'si_selector': 15,
              'wu_selector': 18, 'liu_selector': 21, 'qi_selector': 24, 'suc_selector': 4}


def pick(name, palette):
    return palette[int(hashlib.md5(name.encode()).hexdigest(), 16) % len(palette)]


SIBLINGS = {}  # name -> (its stem, its place among the names of that stem): siblings get different colours


def color_of(name, role):
    if name in COLOR:
        return COLOR[name]
    if STATE_ON.search(name):
        return THEME
    if STATE_OFF.search(name):
        return GRAY
    palette = TINT if role == 'bg' else ICON
    if name in SIBLINGS:
        stem, place = SIBLINGS[name]
        return palette[(int(hashlib.md5(stem.encode()).hexdigest(), 16) + place) % len(palette)]
    return pick(name, palette)


def argb(hexcolor):
    h = hexcolor.lstrip('#')
    if len(h) == 6:
        h = 'FF' + h
    return tuple(int(h[i:i + 2], 16) for i in (2, 4, 6, 0))  # r, g, b, a


def png(path, w, h, color, oval):
    r, g, b, a = argb(color)
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = True
            if oval:
                dx, dy = (x + 0.5 - w / 2) / (w / 2), (y + 0.5 - h / 2) / (h / 2)
                inside = dx * dx + dy * dy <= 1
            row += bytes((r, g, b, a)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))
    with open(path, 'wb') as f:
        f.write(data)


def shape(color, oval, size=None, corners=None, indent=''):
    lines = ['<shape%s android:shape="%s">' % ('' if indent else ' xmlns:android="http://schemas.android.com/apk/res/android"',
                                             'oval' if oval else 'rectangle'),
             '    <solid android:color="%s" />' % color]
    if corners and not oval:
        lines.append('    <corners android:radius="%s" />' % corners)
    if size:
        lines.append('    <size android:width="%s" android:height="%s" />' % size)
    lines.append('</shape>')
    return ('\n' + indent).join(lines)


def xml(path, body):
    with open(path, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n'
                '<!-- stand-in art: the first commit has no art for this (build-tools/stand-in-art.py) -->\n'
                + body + '\n')


def darker(hexcolor, f):
    r, g, b, a = argb(hexcolor)
    return '#%02X%02X%02X%02X' % (a, int(r * f), int(g * f), int(b * f))


def uses():
    """name -> (line, the line with two lines around it) for each source line that names it (R.drawable.x,
    R.mipmap.x or the literal id)."""
    ids, out = {}, {}
    cur = None
    for line in open('src/main/java/com/elrebex/note/R.java', encoding='utf-8'):
        m = re.search(r'class\s+(\w+)\s*\{', line)
        if m:
            cur = m.group(1)
        m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', line)
        if m and cur in ('drawable', 'mipmap'):
            ids[int(m.group(2), 0)] = m.group(1)
    tok = re.compile(r'R\.(?:drawable|mipmap)\.(\w+)|\b(21\d{8})\b')
    for root in SRC:
        for dp, _, files in os.walk(root):
            for fn in files:
                if not fn.endswith(('.java', '.kt')) or fn.startswith('R.') or fn == 'R.java':
                    continue
                lines = open(os.path.join(dp, fn), encoding='utf-8', errors='replace').read().splitlines()
                for i, l in enumerate(lines):
                    for m in tok.finditer(l):
                        name = m.group(1) or ids.get(int(m.group(2)))
                        if name:
                            out.setdefault(name, []).append((l, ' '.join(lines[max(0, i - 2):i + 3])))
    return out


def is_blank(path):
    data = open(path, 'rb').read()
    return hashlib.md5(data).hexdigest() == BLANK_MD5 or b'blank placeholder' in data


def drawables():
    lines = uses()
    names = sorted({fn.rsplit('.', 1)[0] for folder in ('drawable', 'mipmap') for fn in os.listdir(os.path.join(RES, folder))})
    stems = {}
    for name in names:
        stems.setdefault(name.rsplit('_', 1)[0], []).append(name)
    for stem, group in stems.items():
        if len(group) > 1:
            SIBLINGS.update({name: (stem, i) for i, name in enumerate(group)})
    for folder in ('drawable', 'mipmap'):
        d = os.path.join(RES, folder)
        for fn in sorted(os.listdir(d)):
            path = os.path.join(d, fn)
            name = fn.rsplit('.', 1)[0]
            if not is_blank(path) or name in CLEAR:
                continue
            refs = lines.get(name, [])
            if fn.endswith('.xml'):          # an animation the code casts to AnimationDrawable
                xml(path, '<animation-list xmlns:android="http://schemas.android.com/apk/res/android">\n'
                    '    <item android:duration="100">\n        '
                    + shape(color_of(name, 'icon'), True, ('24dp', '24dp'), indent='        ')
                    + '\n    </item>\n</animation-list>')
                continue
            if name in PNG_SIZE or any(LOADED.search(around) for _, around in refs):
                w, h = PNG_SIZE.get(name, (64, 24) if name.startswith('tv_') else (32, 32))  # tv_: a guide's label
                png(path, w, h, color_of(name, 'icon' if min(w, h) < 90 else 'bg'), bool(OVAL.search(name)) and w == h)
                continue
            os.remove(path)
            out = os.path.join(d, name + '.xml')
            if 'selector' in name:
                bg = any(BG_CALL.search(line) for line, _ in refs) or name in BG
                base = color_of(name, 'bg' if bg else 'icon')
                oval = name in PAINT_SIZE or bool(OVAL.search(name))
                size = ('%ddp' % PAINT_SIZE[name],) * 2 if name in PAINT_SIZE else None if bg else ('24dp', '24dp')
                items = [('android:state_enabled="false"', '#EEEEEE' if bg else GRAY),
                         ('android:state_pressed="true"', darker(base, 0.85 if bg else 0.6)),
                         ('android:state_selected="true"', '#AED581' if bg else THEME_DARK),
                         ('android:state_checked="true"', '#AED581' if bg else THEME_DARK), ('', base)]
                xml(out, '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n' + '\n'.join(
                    '    <item%s>\n        %s\n    </item>' % ((' ' + st) if st else '',
                                                           shape(c, oval, size, '6dp', indent='        '))
                    for st, c in items) + '\n</selector>')
            elif name in HANDLE or any(HANDLE_CALL.search(line) for line, _ in refs):
                xml(out, '<inset xmlns:android="http://schemas.android.com/apk/res/android" android:inset="6dp">\n    '
                    + shape(color_of(name, 'icon'), True, ('12dp', '12dp'), indent='    ') + '\n</inset>')
            elif any(BG_CALL.search(line) for line, _ in refs) or name in BG or re.search(r'_bg$|^bg_|background|border', name):
                xml(out, shape(color_of(name, 'bg'), False, None, '6dp'))
            else:
                size = '40dp' if AVATAR.search(name) else '24dp'
                xml(out, shape(color_of(name, 'icon'), bool(OVAL.search(name)), (size, size), '4dp'))


def polygon(n, r=48, rot=-90, inner=None):
    pts = []
    for i in range(n * (2 if inner else 1)):
        rad = (inner if inner and i % 2 else r)
        a = math.radians(rot + i * 360 / (n * (2 if inner else 1)))
        pts.append((50 + rad * math.cos(a), 50 + rad * math.sin(a)))
    return pts


def svgs():
    heart = [(50 + 45 * (16 * math.sin(t) ** 3) / 16,
              46 - 45 * (13 * math.cos(t) - 5 * math.cos(2 * t) - 2 * math.cos(3 * t) - math.cos(4 * t)) / 16)
             for t in (i * 2 * math.pi / 48 for i in range(48))]
    shapes = [
        [(2, 2), (98, 2), (98, 98), (2, 98)],                       # 00 the default crop: a square
        polygon(48),                                               # 01 the user icon: a circle
        polygon(3), polygon(4), polygon(5), polygon(6), polygon(8),
        polygon(5, inner=20), polygon(6, inner=28), polygon(8, inner=34), heart,
        [(50 + 48 * math.cos(math.radians(a)), 50 + 30 * math.sin(math.radians(a))) for a in range(0, 360, 10)],
        [(50 + 30 * math.cos(math.radians(a)), 50 + 48 * math.sin(math.radians(a))) for a in range(0, 360, 10)],
        [(35, 2), (65, 2), (65, 35), (98, 35), (98, 65), (65, 65), (65, 98), (35, 98), (35, 65), (2, 65), (2, 35), (35, 35)],
        [(20, 10), (80, 10), (98, 90), (2, 90)], [(25, 10), (98, 10), (75, 90), (2, 90)],
        [(50, 2), (98, 45), (85, 45), (85, 98), (15, 98), (15, 45), (2, 45)],
        [(2, 35), (60, 35), (60, 10), (98, 50), (60, 90), (60, 65), (2, 65)],
        [(10, 2), (90, 2), (90, 55), (50, 98), (10, 55)],
        [(2, 2), (98, 2), (98, 75), (40, 75), (20, 98), (20, 75), (2, 75)],
        polygon(12, inner=40), polygon(4, rot=-45), polygon(10),
        [(50, 2), (80, 50), (50, 98), (20, 50)],
    ]
    for i, pts in enumerate(shapes):
        path = os.path.join(RES, 'raw', 'svg_for_test%02d.svg' % i)
        if not is_blank(path):
            continue
        d = 'M' + 'L'.join('%.1f %.1f' % p for p in pts) + 'Z'
        with open(path, 'w') as f:
            f.write('<!-- stand-in art: shape %d of the crop and lock shapes (build-tools/stand-in-art.py) -->\n'
                    '<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 100"><path d="%s"/></svg>\n' % (i, d))


if __name__ == '__main__':
    drawables()
    svgs()
