<?php
// Stand-in for the storage server that ServerFileAccess, StorageInputStream and
// StorageOutputStream talk to; not the real server. It keeps the files of every user in
// STORAGE_DIR and checks SESSION_KEY on load and save. Run it with:
//   SESSION_KEY=<key> STORAGE_DIR=<folder> php -S 127.0.0.1:8080 -t stubs
// STORAGE_DIR/index holds one line per file, id#owner#name#comment#public; the contents
// of file id are in STORAGE_DIR/id. A file is made public only by editing the index by hand.

$dir = getenv('STORAGE_DIR');
$key = getenv('SESSION_KEY');
$indexFile = $dir . '/index';

function readIndex($indexFile)
{
    $files = array();
    if (is_file($indexFile))
        foreach (file($indexFile, FILE_IGNORE_NEW_LINES | FILE_SKIP_EMPTY_LINES) as $line) {
            $f = explode('#', $line);
            $files[(int)$f[0]] = $f;
        }
    return $files;
}

function refuse($code)
{
    http_response_code($code);
    exit;
}

function oneLine($text)
{
    return str_replace(array('#', "\r\n", "\r", "\n"), ' ', $text);
}

$operation = isset($_REQUEST['operation']) ? $_REQUEST['operation'] : '';
$user = isset($_REQUEST['userid']) ? (int)$_REQUEST['userid'] : -1;
$index = isset($_REQUEST['index']) ? (int)$_REQUEST['index'] : 0;
$files = readIndex($indexFile);
$file = isset($files[$index]) ? $files[$index] : null;

if ($operation == 'list') {
    $public = isset($_GET['access']) && $_GET['access'] == '1';
    $lines = array();
    foreach ($files as $f)
        if ($public ? $f[4] == '1' : (int)$f[1] == $user)
            $lines[] = $f[0] . '#' . $f[2] . '#' . $f[3] . '#' . ($public ? '1' : '0') . "\n";
    echo count($lines) . "\n" . implode('', $lines);
} elseif ($operation == 'info') {
    if ($file === null)
        refuse(404);
    echo $file[0] . '#' . $file[2] . '#' . $file[3] . '#' . $file[4] . "\n";
} elseif ($operation == 'load') {
    if (!isset($_POST['sessionkey']) || $key === false || $_POST['sessionkey'] !== $key)
        refuse(403);
    if ($file === null)
        refuse(404);
    if ((int)$file[1] != $user && $file[4] != '1')
        refuse(403);
    readfile($dir . '/' . $file[0]);
} elseif ($operation == 'save') {
    if (!isset($_POST['sessionkey']) || $key === false || $_POST['sessionkey'] !== $key)
        refuse(403);
    if (!isset($_FILES['userfile']) || $_FILES['userfile']['error'] != UPLOAD_ERR_OK)
        refuse(400);
    $public = '0';
    if ($file !== null && (int)$file[1] == $user)
        $public = $file[4];
    else
        $index = $files ? max(array_keys($files)) + 1 : 1;
    move_uploaded_file($_FILES['userfile']['tmp_name'], $dir . '/' . $index);
    $name = isset($_POST['name']) ? oneLine($_POST['name']) : '';
    $comment = isset($_POST['comment']) ? oneLine($_POST['comment']) : '';
    $files[$index] = array($index, $user, $name, $comment, $public);
    $text = '';
    foreach ($files as $f)
        $text .= implode('#', $f) . "\n";
    file_put_contents($indexFile, $text, LOCK_EX);
    echo $index;
} else {
    refuse(400);
}
