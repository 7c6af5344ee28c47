// The reader's page script: marks (highlights, notes, bookmarks), the selection menu, taps on images
// and Bible references, fonts, and the sentences of read-aloud. The app calls the functions of
// window.pririno; the page reports back through the ReaderBridge interface.
(function () {
  var COLORS = ['#FFF59D', '#C5E1A5', '#90CAF9', '#F48FB1', '#CE93D8'];
  var CONTEXT = 30;

  function bridge() { return window.ReaderBridge; }

  function parseJson(s) {
    if (!s) return {};
    if (typeof s === 'object') return s;
    try { return JSON.parse(s); } catch (e) { return {}; }
  }

  function textNodes(root, skip) {
    var out = [];
    var walker = document.createTreeWalker(root || document.body, NodeFilter.SHOW_TEXT, null);
    var n;
    while ((n = walker.nextNode())) {
      if (!n.nodeValue) continue;
      if (skip && skip(n)) continue;
      out.push(n);
    }
    return out;
  }

  // The range of the first occurrence of [text] in the body, preferring the one after [before].
  function findRange(text, before) {
    if (!text) return null;
    var nodes = textNodes(document.body);
    var all = '';
    var starts = [];
    for (var i = 0; i < nodes.length; i++) { starts.push(all.length); all += nodes[i].nodeValue; }
    var at = -1;
    if (before) {
      var b = all.indexOf(before + text);
      if (b >= 0) at = b + before.length;
    }
    if (at < 0) at = all.indexOf(text);
    if (at < 0) return null;
    function locate(offset) {
      for (var j = nodes.length - 1; j >= 0; j--) {
        if (starts[j] <= offset) return { node: nodes[j], offset: offset - starts[j] };
      }
      return null;
    }
    var s = locate(at), e = locate(at + text.length);
    if (!s || !e) return null;
    var range = document.createRange();
    range.setStart(s.node, s.offset);
    range.setEnd(e.node, Math.min(e.offset, e.node.nodeValue.length));
    return range;
  }

  // Wraps every text node of [range] in a mark element.
  function wrapRange(range, id, color, title) {
    var nodes = textNodes(range.commonAncestorContainer.nodeType === 3
      ? range.commonAncestorContainer.parentNode : range.commonAncestorContainer);
    nodes.forEach(function (n) {
      if (!range.intersectsNode(n)) return;
      var start = n === range.startContainer ? range.startOffset : 0;
      var end = n === range.endContainer ? range.endOffset : n.nodeValue.length;
      if (end <= start) return;
      var part = n;
      if (start > 0) part = part.splitText(start);
      if (end - start < part.nodeValue.length) part.splitText(end - start);
      var mark = document.createElement('mark');
      mark.className = 'pririno-mark';
      mark.setAttribute('data-id', id);
      mark.style.backgroundColor = color;
      if (title) mark.title = title;
      part.parentNode.insertBefore(mark, part);
      mark.appendChild(part);
    });
  }

  function removeMarks(id) {
    var marks = document.querySelectorAll('mark.pririno-mark' + (id ? '[data-id="' + id + '"]' : ''));
    Array.prototype.forEach.call(marks, function (m) {
      var parent = m.parentNode;
      while (m.firstChild) parent.insertBefore(m.firstChild, m);
      parent.removeChild(m);
      parent.normalize();
    });
  }

  function markId(hl) { return String(hl.id || hl.highlightID || '').toUpperCase(); }

  var pririno = {
    bookmarks: {},
    ttsSetting: false,
    speaking: false,
    sentences: [],
    current: -1,

    /** Draws one mark (a highlight or note; a bookmark, type 1, is only remembered). */
    createMark: function (hl) {
      hl = parseJson(hl);
      var id = markId(hl);
      if (hl.deleted === 1 || hl.isDeleted === 1) { removeMarks(id); delete pririno.bookmarks[id]; return true; }
      if (hl.type === 1) { pririno.bookmarks[id] = hl; return true; }
      removeMarks(id);
      var text = parseJson(hl.locatorText);
      var range = findRange(text.highlight, text.before);
      if (!range) return false;
      var color = COLORS[hl.color] || COLORS[0];
      wrapRange(range, id, color, hl.annotation || '');
      return true;
    },

    /** Replaces the page's marks with [list]. */
    loadMarks: function (list) {
      list = parseJson(list);
      removeMarks(null);
      pririno.bookmarks = {};
      (list || []).forEach(function (hl) { pririno.createMark(hl); });
      return true;
    },

    hasBookmark: function () { return Object.keys(pririno.bookmarks).length > 0; },

    visibleBookmarks: function () { return Object.keys(pririno.bookmarks); },

    /** The position of the page's top: its progression and the first words shown there. */
    bookmarkLocator: function (fixedLayout) {
      var height = Math.max(document.documentElement.scrollHeight - window.innerHeight, 1);
      var progression = fixedLayout ? 0 : Math.min(Math.max(window.scrollY / height, 0), 1);
      var first = '';
      var nodes = textNodes(document.body);
      for (var i = 0; i < nodes.length; i++) {
        var r = document.createRange();
        r.selectNodeContents(nodes[i]);
        var rect = r.getBoundingClientRect();
        if (rect.bottom >= 0 && nodes[i].nodeValue.trim()) { first = nodes[i].nodeValue.trim(); break; }
      }
      return { locations: { progression: progression }, text: { highlight: first.substring(0, 50) } };
    },

    onLayoutChanged: function (url) { return true; },

    /** Uses the font at [path] for the family [key] on the whole page. */
    overrideFontUrl: function (key, path) {
      var style = document.getElementById('pririno-font') || document.createElement('style');
      style.id = 'pririno-font';
      style.textContent = '@font-face { font-family: "' + key + '"; src: url("' + path + '"); }\n' +
        'html, body, body * { font-family: "' + key + '" !important; }';
      document.head.appendChild(style);
      return true;
    },

    /* Read aloud */

    buildSentences: function (ignoreBrace, ignoreTable) {
      pririno.clearTtsMark();
      var list = [];
      var nodes = textNodes(document.body, function (n) {
        return ignoreTable && n.parentNode && n.parentNode.closest && n.parentNode.closest('table');
      });
      var re = /[^。！？!?.\n]+[。！？!?.]*/g;
      nodes.forEach(function (n) {
        var m;
        re.lastIndex = 0;
        while ((m = re.exec(n.nodeValue)) !== null) {
          var text = m[0];
          if (ignoreBrace) text = text.replace(/（[^）]*）|\([^)]*\)|【[^】]*】|\[[^\]]*\]/g, '');
          if (!text.trim()) continue;
          list.push({ node: n, start: m.index, end: m.index + m[0].length, text: text.trim() });
        }
      });
      pririno.sentences = list;
      var lang = document.documentElement.lang || null;
      return list.map(function (s) { return { text: s.text, lang: lang }; });
    },

    loadSpeechData: function (ignoreBrace, ignoreTable) {
      return pririno.buildSentences(ignoreBrace, ignoreTable);
    },

    updateSpeechData: function (ignoreBrace, ignoreTable, updateId) {
      var sentences = pririno.buildSentences(ignoreBrace, ignoreTable);
      return { next: Math.min(updateId, sentences.length), sentences: sentences };
    },

    markSentence: function (index) {
      pririno.clearTtsMark();
      var s = pririno.sentences[index];
      if (!s || !s.node.parentNode) return false;
      var range = document.createRange();
      range.setStart(s.node, s.start);
      range.setEnd(s.node, Math.min(s.end, s.node.nodeValue.length));
      var span = document.createElement('span');
      span.className = 'pririno-tts';
      span.style.backgroundColor = 'rgba(144, 202, 249, 0.5)';
      range.surroundContents(span);
      pririno.current = index;
      var rect = span.getBoundingClientRect();
      if (rect.top < 0 || rect.bottom > window.innerHeight) span.scrollIntoView({ block: 'center' });
      return true;
    },

    clearTtsMark: function () {
      var spans = document.querySelectorAll('span.pririno-tts');
      Array.prototype.forEach.call(spans, function (span) {
        var parent = span.parentNode;
        while (span.firstChild) parent.insertBefore(span.firstChild, span);
        parent.removeChild(span);
        parent.normalize();
      });
      if (spans.length) {
        // normalize() merged text nodes, so the sentences' ranges are rebuilt.
        var texts = pririno.sentences.map(function (s) { return s.text; });
        pririno.buildSentences(false, false);
        if (pririno.sentences.length !== texts.length) pririno.sentences = pririno.sentences.slice(0, texts.length);
      }
      pririno.current = -1;
      return true;
    },

    /** The first sentence shown on the page ([fromCurrent]: the one being read, if any). */
    pageSentenceIndex: function (fromCurrent) {
      if (fromCurrent && pririno.current >= 0) return { sentence: pririno.current };
      for (var i = 0; i < pririno.sentences.length; i++) {
        var s = pririno.sentences[i];
        var r = document.createRange();
        r.setStart(s.node, s.start);
        r.setEnd(s.node, Math.min(s.end, s.node.nodeValue.length));
        var rect = r.getBoundingClientRect();
        if (rect.bottom > 0 && rect.top < window.innerHeight) return { sentence: i };
      }
      return null;
    }
  };
  window.pririno = pririno;

  /* The selection menu */

  var menu = null;

  function hideMenu() {
    if (menu && menu.parentNode) menu.parentNode.removeChild(menu);
    menu = null;
  }

  function selectionPayload(range) {
    var all = document.body.textContent;
    var text = range.toString();
    var pre = document.createRange();
    pre.setStart(document.body, 0);
    pre.setEnd(range.startContainer, range.startOffset);
    var offset = pre.toString().length;
    var height = Math.max(document.documentElement.scrollHeight, 1);
    var top = range.getBoundingClientRect().top + window.scrollY;
    return {
      location: { progression: Math.min(Math.max(top / height, 0), 1) },
      locatorText: {
        before: all.substring(Math.max(0, offset - CONTEXT), offset),
        highlight: text,
        after: all.substring(offset + text.length, offset + text.length + CONTEXT)
      }
    };
  }

  function send(type, payload) {
    hideMenu();
    var b = bridge();
    if (b) b.onTextAction(type, JSON.stringify(payload));
    window.getSelection().removeAllRanges();
  }

  function button(label, onClick, color) {
    var btn = document.createElement('button');
    btn.textContent = label;
    btn.style.margin = '2px';
    if (color) btn.style.backgroundColor = color;
    btn.addEventListener('click', function (e) { e.stopPropagation(); onClick(); });
    return btn;
  }

  function showMenu(range, id) {
    hideMenu();
    var payload = selectionPayload(range);
    if (id) payload.id = id;
    menu = document.createElement('div');
    menu.id = 'pririno-menu';
    menu.style.cssText = 'position:absolute;z-index:9999;background:#fff;border:1px solid #888;padding:2px;';
    ['Copy', 'Share', 'Note'].forEach(function (t) {
      menu.appendChild(button(t, function () { send(t, payload); }));
    });
    COLORS.forEach(function (c, i) {
      menu.appendChild(button('Mark', function () { payload.color = i; send('Mark', payload); }, c));
    });
    if (id) menu.appendChild(button('Delete', function () { send('Delete', payload); }));
    var rect = range.getBoundingClientRect();
    menu.style.left = (rect.left + window.scrollX) + 'px';
    menu.style.top = (rect.bottom + window.scrollY + 4) + 'px';
    document.body.appendChild(menu);
  }

  document.addEventListener('selectionchange', function () {
    var sel = window.getSelection();
    if (!sel || sel.isCollapsed || !sel.rangeCount) return;
    var range = sel.getRangeAt(0);
    if (!range.toString().trim()) return;
    clearTimeout(pririno.menuTimer);
    pririno.menuTimer = setTimeout(function () { showMenu(range, null); }, 300);
  });

  document.addEventListener('click', function (e) {
    var target = e.target;
    if (menu && menu.contains(target)) return;
    hideMenu();
    var b = bridge();
    if (!b || !target || !target.closest) return;
    // While reading aloud, a tap on a sentence reads on from there.
    if (pririno.speaking) {
      var idx = -1;
      for (var i = 0; i < pririno.sentences.length; i++) {
        if (pririno.sentences[i].node.parentNode && target.contains(pririno.sentences[i].node)) { idx = i; break; }
      }
      if (idx >= 0) {
        e.preventDefault();
        b.onElementTapped(null, JSON.stringify({ sentence: idx }));
        return;
      }
    }
    var mark = target.closest('mark.pririno-mark');
    if (mark) {
      e.preventDefault();
      var range = document.createRange();
      range.selectNodeContents(mark);
      showMenu(range, mark.getAttribute('data-id'));
      return;
    }
    var ref = target.closest('[data-bibleref]');
    var img = target.closest('img');
    var el = ref || img;
    if (el) {
      e.preventDefault();
      var html = el === img ? '<img src="' + img.getAttribute('src') + '">' :
        '<a data-bibleref="' + ref.getAttribute('data-bibleref') + '"></a>';
      b.onElementTapped(html, null);
    }
  }, true);
})();
