// 座位图：原生调用 setViewData(json 字符串) 和 setDateTime(text)，
// 页面回调 android.selectDateTime(json) 和 android.seatSubmit(json)。L 为各语言页面的文字。
var data = null, sel = null, bookTime = '';

function $(id) { return document.getElementById(id); }

function setViewData(json) {
    data = typeof json == 'string' ? JSON.parse(json) : json;
    sel = null;
    setDateTime(data.defaultTime || data.minStartTime || '');
    draw();
}

function setDateTime(text) {
    bookTime = text;
    $('timeText').textContent = text;
}

// state: "0" 空闲, "1" 使用中, "2" 已预订
function seatButton(area, termId, label, state) {
    var b = document.createElement('button');
    var on = sel && sel.area == area && sel.termId == termId;
    b.className = 'seat s' + state + (on ? ' on' : '');
    b.textContent = label + (state == '1' ? ' ' + L.online : state == '2' ? ' ' + L.booked : '');
    b.disabled = state != '0';
    b.onclick = function () {
        sel = on ? null : { area: area, termId: termId };
        draw();
    };
    return b;
}

function draw() {
    var box = $('areas'), areas = data.Areas || [];
    box.innerHTML = '';
    if (!areas.length) box.textContent = L.empty;
    for (var i = 0; i < areas.length; i++) {
        var a = areas[i], seats = a.Seats || [], h = document.createElement('h3');
        h.textContent = a.pcClassName + '  RM' + (Number(a.price || 0) / 100).toFixed(2) + L.perHour;
        box.appendChild(h);
        if (a.isRoom == '1') {
            // 包间整体预订，termId 为 "-1"
            var busy = '0';
            for (var j = 0; j < seats.length; j++) if (seats[j].state != '0') busy = seats[j].state;
            box.appendChild(seatButton(a, '-1', L.room, busy));
        } else {
            for (var k = 0; k < seats.length; k++) box.appendChild(seatButton(a, seats[k].termId, seats[k].termId, seats[k].state));
        }
    }
    $('submit').disabled = !sel;
}

$('timeBtn').onclick = function () {
    if (data && window.android) android.selectDateTime(JSON.stringify({
        startTime: data.minStartTime || '', endTime: data.maxEndTime || '', defaultTime: bookTime }));
};

$('submit').onclick = function () {
    if (sel && window.android) android.seatSubmit(JSON.stringify({
        pcClassId: sel.area.pcClassId || '', termId: sel.termId, bookTime: bookTime,
        pcClassName: sel.area.pcClassName || '', netbarName: data.netbarName || '', pcPrice: sel.area.price || '' }));
};
