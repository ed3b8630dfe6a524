// Posts the chosen file to /files: first its URL-encoded name, then the file itself.
function upload(form) {
  var file = form.file.files[0], data = new FormData(), xhr = new XMLHttpRequest();
  var state = document.getElementById('state');
  data.append('name', encodeURIComponent(file.name));
  data.append('file', file);
  xhr.upload.onprogress = function (e) { state.textContent = Math.round(e.loaded * 100 / e.total) + '%'; };
  xhr.onload = function () { state.textContent = xhr.status == 200 ? 'Sent: ' + file.name : 'Failed'; };
  xhr.onerror = function () { state.textContent = 'Failed'; };
  xhr.open('POST', form.action);
  xhr.send(data);
  return false;
}
