#!/bin/sh
# Gera o certificado digital padrão do Assinador: um par de chaves RSA 2048 com certificado
# autoassinado no keystore JKS "$1/CertificadoDigital.jks", com a senha de Assinador.
keytool -genkeypair -alias certificado-padrao -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=Certificado Digital Padrao" -storetype JKS -keystore "$1/CertificadoDigital.jks" \
  -storepass '<SENHA_DO_KEYSTORE>' -keypass '<SENHA_DO_KEYSTORE>'
