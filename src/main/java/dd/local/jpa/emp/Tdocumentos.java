/*
 * Maps an accounting document (póliza) as a minimal entity with only a text key and a free-text
 * reference.
 */
package dd.local.jpa.emp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * Documento (póliza) de la contabilidad con el que se relacionan comprobantes
 * (Tcomprobante.tdocumentosList). El id es texto (un UUID generado al guardar) porque la consulta
 * de comprobantes por documento de GeneraPolizasCFD lo compara con un String.
 */
@Entity
public class Tdocumentos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid2 generator fills this key with a 36-character UUID string when the entity
     * is persisted, matching the column length. New objects have a null id until then.
     */
    @Id
    @GeneratedValue(generator = "uuid2")
    @GenericGenerator(name = "uuid2", strategy = "uuid2")
    @Column(name = "IDDOCUMENTO", length = 36)
    private String iddocumento;

    /**
     * A free-text reference of up to 255 characters.
     */
    @Column(name = "REFERENCIA", length = 255)
    private String referencia;

    public Tdocumentos() {
    }

    public String getIddocumento() {
        return iddocumento;
    }

    public void setIddocumento(String iddocumento) {
        this.iddocumento = iddocumento;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }
}
