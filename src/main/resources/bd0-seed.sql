-- Datos iniciales de la BD0: se insertan solo cuando la BD0 no tiene ninguna empresa.
-- Cada sentencia termina con ";" al final de la línea.
-- {h2} se reemplaza al conectar por la base de H2 de la configuración (h2.base).

-- Empresa de demostración con su propia base H2.
INSERT INTO VEMPRESA (IDEMPRESA, NOMBRE, RFC, URL, USUARIO, PASSWORD) VALUES (1, 'Empresa Demo SA de CV', 'EDE010101AB1', 'jdbc:h2:{h2}empresa1;DB_CLOSE_DELAY=-1', 'sa', '');

-- Usuario admin; la contraseña se guarda solo como hash PBKDF2 (pbkdf2$<iteraciones>$<salt>$<hash>).
INSERT INTO TUSUARIOS (USUARIO, PASSWORD) VALUES ('admin', 'pbkdf2$210000$yJWnfi1MSK+MGc+unQvcyw==$uziTFgZW/hyQr20Bodi9gfbXvjIRuZexOzPx0dVRwEg=');
