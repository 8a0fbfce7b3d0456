#!/bin/sh
# STAND-IN (stubs/) : remplace l'autre programme que lance AVMixStudioLauncher, qui n'est pas
# disponible ici. Il note, dans le dossier des données qu'on lui donne, qu'il a été lancé avec.
echo "lancé avec $1" >> "$1/avmix-studio.log"
