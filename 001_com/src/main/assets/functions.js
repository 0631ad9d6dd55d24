/*
 * Scripts of the article page that HTMLBuilder writes. "Android" is the page's bridge to the app,
 * TranslateImpl$JavaScriptEvrivo: translate(word, styleClass), color(), background().
 */

/* Shows or hides every hidden part of the article. */
function setBlocks(display) {
    var blocks = document.querySelectorAll('[name="hideblock"]');
    for (var i = 0; i < blocks.length; i++) {
        blocks[i].style.display = display;
    }
}

function ShowBlocks() {
    setBlocks('inline');
}

function HideBlocks() {
    setBlocks('none');
}

/* Opens or closes the body of a hidden part when its title is tapped. */
function MyShowHide(head, body) {
    var block = document.getElementById(body);
    if (block) {
        block.style.display = block.style.display == 'none' ? 'inline' : 'none';
    }
}

function scrollToFirstHighLight() {
    var marks = document.getElementsByTagName('hl');
    if (marks.length > 0) {
        marks[0].scrollIntoView();
    }
}

function scrollToTop() {
    window.scrollTo(0, 0);
}

/*
 * Colours an answered input of an exercise: green when right, red when wrong. Its class lists the
 * accepted answers, each followed by "|"; for a choice, "1" marks the right one.
 */
function markAnswer(input) {
    var answers = input.className.split('|');
    if (input.type == 'text') {
        var value = input.value.trim();
        input.style.color = value == '' ? '' : (answers.indexOf(value) >= 0 ? 'green' : 'red');
    } else {
        input.parentNode.style.color = !input.checked ? '' : (answers[0] == '1' ? 'green' : 'red');
    }
}

/* A tap on a choice of an exercise checks it, then its group is marked. */
function toggleInput() {
    var input = event.currentTarget.getElementsByTagName('input')[0];
    if (event.target != input) {
        input.checked = input.type == 'radio' ? true : !input.checked;
    }
    var group = document.getElementsByName(input.name);
    for (var i = 0; i < group.length; i++) {
        markAnswer(group[i]);
    }
}

function isLetter(c) {
    return /[\p{L}\p{N}\p{M}]/u.test(c);
}

/* A tap on a word that is no link or control looks the word up in its style's language. */
function translateWordAt(e) {
    if (e.target.closest('a, input, [onclick]')) {
        return;
    }
    var range = document.caretRangeFromPoint(e.clientX, e.clientY);
    if (!range || range.startContainer.nodeType != Node.TEXT_NODE) {
        return;
    }
    var text = range.startContainer.data;
    var start = range.startOffset;
    var end = start;
    while (start > 0 && isLetter(text.charAt(start - 1))) {
        start--;
    }
    while (end < text.length && isLetter(text.charAt(end))) {
        end++;
    }
    var style = range.startContainer.parentNode.closest('[class^="S"]');
    if (end > start && style) {
        Android.translate(text.substring(start, end), style.className);
    }
}

document.addEventListener('DOMContentLoaded', function () {
    var inputs = document.querySelectorAll('input[type="text"]');
    for (var i = 0; i < inputs.length; i++) {
        inputs[i].addEventListener('change', function () {
            markAnswer(this);
        });
    }
    if (typeof Android == 'undefined') {
        return;
    }
    var marks = document.getElementsByTagName('hl');
    for (var j = 0; j < marks.length; j++) {
        marks[j].style.backgroundColor = Android.color();
    }
    var heads = document.querySelectorAll('[id^="hide-head-"]');
    for (var k = 0; k < heads.length; k++) {
        heads[k].style.backgroundColor = Android.background();
    }
    document.addEventListener('click', translateWordAt);
});
